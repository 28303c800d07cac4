/*
 * Shows one consultation read-only: its date, question and answer. These come from the starting
 * intent's "date", "question" and "answer" extras. An empty answer is replaced by a note that no
 * expert has replied yet. The only action is the back button, which closes the screen.
 */
package com.valbeno.consultation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

/**
 * 健康咨询详细信息
 */
public class HealthConsultationDetailActivity extends Activity {

    private HCNavigationTitleView	titleView;
    private String                  m_datetime = "";
    private String                  m_question = "";
    private String                  m_answer = "";

    private TextView    health_consultation_detail_tv_date;
    private TextView    health_consultation_tv_questation;
    private TextView    health_consultation_tv_answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SQAObject.debugMemoryInfo("HealthConsultationDetailActivity[start]");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.health_consultation_detail);

        // The extras are read before setViewListener runs, because that method copies these fields
        // into the text views.
        Intent intent = getIntent();
        m_datetime = intent.getStringExtra("date");
        m_question = intent.getStringExtra("question");
        m_answer = intent.getStringExtra("answer");

        // An empty answer means no reply has been given, so the placeholder text meaning no expert
        // reply yet is shown instead of a blank area.
        if(m_answer.equals(""))
            m_answer = "暂无专家回复";
        setViewListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HCResourceMngr.clearnResource(this);
        SQAObject.debugMemoryInfo("HealthConsultationDetailActivity[end]");
    }

    /**
     * 设置监听函数
     */
    private void setViewListener(){
        titleView = (HCNavigationTitleView) findViewById(R.id.health_consultation_navigator_bar);
        titleView.showLeftButton(true);
        titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        titleView.setTitle("问答详情");

        titleView.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener() {
            @Override
            public void onTitleLeftButtonClick(){
                finish();
            }

            // The right-button callback does nothing here because this screen has no action of its
            // own.
            @Override
            public void OnTitleRightButtonClick(){
            }
        });

        // Each text view is filled once at creation and is not updated afterwards.
        health_consultation_detail_tv_date = (TextView)findViewById(R.id.health_consultation_detail_tv_date);
        health_consultation_detail_tv_date.setText(m_datetime);
        health_consultation_tv_questation  = (TextView)findViewById(R.id.health_consultation_tv_questation);
        health_consultation_tv_questation.setText(m_question);
        health_consultation_tv_answer = (TextView)findViewById(R.id.health_consultation_tv_answer);
        health_consultation_tv_answer.setText(m_answer);
    }
}
