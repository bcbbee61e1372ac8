/*
 * Lets the user turn two stored options on or off with switches: filling in the password
 * automatically and logging in automatically. On open, each switch is set from its saved
 * preference. Every later toggle writes the new state straight back through DataUtil, so the
 * screen has no separate save step.
 */
package com.telberel.myczproject.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.telberel.myczproject.R;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.view.TitleView;

public class SystemActivity extends AppCompatActivity {
    private Context mContext;
    private TitleView title_ststem;
    private Switch pwd_switch,login_switch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        mContext=this;
        title_ststem=(TitleView) findViewById(R.id.title_system);
        pwd_switch=(Switch)findViewById(R.id.pwd_switch);
        login_switch=(Switch)findViewById(R.id.login_switch);

        title_ststem.setTitle("系统设置");
        //界面初始化，更新保存信息到ui
        String isPwd = DataUtil.getPreferencesData(mContext,"isPwd");
        String  isLogin= DataUtil.getPreferencesData(mContext,"isLogin");

        if ("1".equals(isPwd)){
            pwd_switch.setChecked(true);
        }else{
            pwd_switch.setChecked(false);
        }
        if ("1".equals(isLogin)){
            login_switch.setChecked(true);
        }else{
            login_switch.setChecked(false);
        }

        // The left button has an empty label and only closes the screen.
        title_ststem.setLeftButton("", new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View button) {
                finish();
            }
        });

        // The listeners are attached after the initial setChecked calls, so restoring the saved
        // state does not write it back again. Each toggle stores "1" for on and "0" for off under
        // the same key that was read above.
        pwd_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //自动填充密码
                    DataUtil.saveSharedPreferences(mContext, "isPwd", "1");
                }else{
                    //不自动填充密码
                    DataUtil.saveSharedPreferences(mContext, "isPwd", "0");
                }
            }
        });

        // Follows the same scheme as the password switch, using the "isLogin" key.
        login_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //自动登陆
                    DataUtil.saveSharedPreferences(mContext, "isLogin", "1");
                }else{
                    //手动登陆
                    DataUtil.saveSharedPreferences(mContext, "isLogin", "0");
                }
            }
        });
    }

}
