/*
 * Shows one inspection record picked in CheckListActivity. onCreate binds thirteen text views and
 * a back button, then calls initData. initData reads the CheckMsg stored under "checkClass" and
 * copies its fields into the views.
 */
package com.example.hanling.fangtest.danger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.CheckMsg;

public class CheckInfoActivity extends AppCompatActivity {

    /**
     * The view names do not always match the getters they show: dg_qz shows getQd, dg_weather
     * shows getTq, and dg_another shows BW and BWQK5 joined together.
     */
    public TextView dg_id, dg_address, dg_qz, dg_time, dg_water, dg_weather, dg_JBR, dg_ZCR, dg_BWQK1, dg_BWQK2,
            dg_BWQK3, dg_BWQK4, dg_another;
    public ImageButton image_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info);
        this.dg_id = (TextView) this.findViewById(R.id.dg_id);
        this.dg_address = (TextView) this.findViewById(R.id.dg_address);
        this.dg_qz = (TextView) this.findViewById(R.id.dg_qz);
        this.dg_time = (TextView) this.findViewById(R.id.dg_time);
        this.dg_weather = (TextView) this.findViewById(R.id.dg_weather);
        this.dg_water = (TextView) this.findViewById(R.id.dg_water);
        this.dg_ZCR = (TextView) this.findViewById(R.id.dg_ZCR);
        this.dg_JBR = (TextView) this.findViewById(R.id.dg_JBR);
        this.dg_BWQK1 = (TextView) this.findViewById(R.id.dg_BWQK1);
        this.dg_BWQK2 = (TextView) this.findViewById(R.id.dg_BWQK2);
        this.dg_BWQK3 = (TextView) this.findViewById(R.id.dg_BWQK3);
        this.dg_BWQK4 = (TextView) this.findViewById(R.id.dg_BWQK4);
        this.dg_another = (TextView) this.findViewById(R.id.dg_another);
        this.image_back = (ImageButton) this.findViewById(R.id.image_back);
        initData();
    }

    /*
    *初始化数据
    * */
    private void initData() {
        // The back listener is attached before the extra is read, so the button is wired even if
        // filling the fields fails partway.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckInfoActivity.this.finish();
            }
        });

        Intent intent = this.getIntent();
        // The key "checkClass" must match the one CheckListActivity's item-click listener writes
        // into the bundle.
        CheckMsg chk = (CheckMsg) intent.getSerializableExtra("checkClass");
        dg_id.setText(chk.getId());
        dg_address.setText(chk.getAddress());
        dg_qz.setText(chk.getQd());
        dg_time.setText(chk.getTm());
        dg_weather.setText(chk.getTq());
        dg_water.setText(chk.getWater());
        dg_ZCR.setText(chk.getZCR());
        dg_JBR.setText(chk.getJBR());
        dg_BWQK1.setText(chk.getBWQK1());
        dg_BWQK2.setText(chk.getBWQK2());
        dg_BWQK3.setText(chk.getBWQK3());
        dg_BWQK4.setText(chk.getBWQK4());
        // The two values are joined with no separator, so "A" and "B" display as "AB". A null
        // getter result would show as the text "null", because of Java string concatenation.
        dg_another.setText(chk.getBW() + chk.getBWQK5());

    }
}
