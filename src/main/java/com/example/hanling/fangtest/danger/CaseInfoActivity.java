/*
 * Shows one danger case handed over by the screen that started it. onCreate binds the layout's
 * text views and back button, then calls initData. initData reads a serialized DangerCase from the
 * launching intent under the key "dangerClass" and copies its fields into the views. Nothing runs
 * in the background, so the screen is filled before it first draws.
 */
package com.example.hanling.fangtest.danger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.DangerCase;

public class CaseInfoActivity extends AppCompatActivity {

    /**
     * Each of these views is written exactly once, in initData, from the matching DangerCase
     * getter; dg_remark and dg_id have no counterpart on the server-backed DangerInfoActivity
     * screen.
     */
    public TextView dg_company, dg_person, dg_remark, dg_project, dg_id, dg_dangerType, dg_grade, dg_position,
            dg_time, dg_phone;
    public TableLayout dg_tableLayout;
    View danger_loading;
    ScrollView dg_imfort;
    public ImageButton image_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_info);
        this.dg_tableLayout = (TableLayout) this.findViewById(R.id.dg_tableLayout);
        this.dg_company = (TextView) this.findViewById(R.id.dg_company);
        this.dg_person = (TextView) this.findViewById(R.id.dg_person);
        this.dg_remark = (TextView) this.findViewById(R.id.dg_remark);
        this.dg_project = (TextView) this.findViewById(R.id.dg_project);
        this.dg_id = (TextView) this.findViewById(R.id.dg_id);
        this.dg_dangerType = (TextView) this.findViewById(R.id.dg_dangerType);
        this.dg_grade = (TextView) this.findViewById(R.id.dg_grade);
        this.dg_position = (TextView) this.findViewById(R.id.dg_position);
        this.dg_time = (TextView) this.findViewById(R.id.dg_time);
        this.dg_phone = (TextView) this.findViewById(R.id.dg_phone);
        image_back = (ImageButton) this.findViewById(R.id.image_back);
        danger_loading = this.findViewById(R.id.danger_loading);
        dg_imfort = (ScrollView) this.findViewById(R.id.dg_imfort);
        // initData has to come after every findViewById above, because it writes straight into the
        // fields those calls assign.
        initData();

    }

    /*
    *初始化数据
    * */
    private void initData() {
        Intent intent = getIntent();
        // The launching screen must store the object under this exact key, "dangerClass"; the cast
        // assumes the stored value is a DangerCase.
        DangerCase danger = (DangerCase) intent.getSerializableExtra("dangerClass");
        dg_company.setText(danger.getREPORTUNIT());
        dg_person.setText(danger.getREPORTNAME());
        dg_remark.setText(danger.getREMARK());
        dg_project.setText(danger.getNAME());
        dg_id.setText(danger.getID());
        dg_dangerType.setText(danger.getDANGERTYPE());
        dg_position.setText(danger.getADDRESS());
        dg_time.setText(danger.getTM());
        dg_phone.setText(danger.getTEL());
        dg_grade.setText(danger.getDANGERLEVEL());

        // Pressing back only finishes this activity, which returns to whichever screen started it.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseInfoActivity.this.finish();
            }
        });

    }
}
