/*
 * Loads a questionnaire from a remote service, shows each question as an always-expanded group in
 * an ExpandableListView, and posts the user's answers back. onCreate wires the views and starts
 * the fetch. onHCHCRemoteEngineOK tells the fetch and submit replies apart by comparing the engine
 * with the two stored engine fields. For a fetch, it parses the "Result" array into parallel group
 * and child lists for the adapter. The right title button runs getAnswerList, which rebuilds
 * qa_result_list from selected options and entered text, and then submitRiskEvaluateA, which sends
 * that list as name/value pairs. A successful submit saves the collected profile fields into the
 * MyhealthUserinfoData singleton and opens the result screen.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.adapter.HealthRecRiskEvaluateQAAdapter;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQAChildInfo;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQAChildOptionInfo;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQAGroupInfo;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQAResInfo;
import com.valbeno.healthrecord.bean.TNBRiskEvaluateQASubChildInfo;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the title-bar, reload and remote-engine listener, so every button press,
 * retry and network reply is handled by this one instance.
 */
public class HealthRecRiskEvaluateQAActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener
{
    /**
     * Tags which request failed so doRemoteEngineFailed can pick between the full-screen reload
     * view for a failed fetch and a short toast for a failed submit.
     */
    private enum GET_SERVICE_FAILED
    {
        GET_SERVICE_FAILED_GET,
        GET_SERVICE_FAILED_SUBMIT
    }

    private static String REMOTE_URL = "https://service.example/dlz/app.ashx";
    /**
     * Static, so the count is shared by all instances and carries over between loads. The fetch
     * handler adds the top-level entry count and the sub-question count of each mix group, then
     * subtracts ANSWER_CHILD_SUM. Example: 5 entries, one of them a mix with 3 children, gives 5 +
     * 3 - 1 = 7 on a first load.
     */
    private static int QUESTION_SUM = 0;
    /**
     * Counts mix groups whose "Child" array was present; it is also static and is never reset in
     * this class.
     */
    private static int ANSWER_CHILD_SUM = 0;
    /**
     * Survey id sent as "Sid" with both the fetch and the submit request.
     */
    private static final int SID = 812;

    /**
     * Self reference set in initData and passed to the adapter as its activity.
     */
    private HealthRecRiskEvaluateQAActivity activity;
    private HCNavigationTitleView navigation_title = null;
    private HCLoadingView loading_v = null;
    /**
     * qa_group_list and qa_child_list are parallel: index i in both describes the same question.
     * Each inner list holds exactly one child info, which getAnswerList reads with get(0).
     */
    private List<TNBRiskEvaluateQAGroupInfo> qa_group_list = new ArrayList<TNBRiskEvaluateQAGroupInfo>();
    private List<List<TNBRiskEvaluateQAChildInfo>> qa_child_list = new ArrayList<List<TNBRiskEvaluateQAChildInfo>>();
    /**
     * Rebuilt from scratch by getAnswerList on every submit; only answered questions get an entry.
     */
    private List<TNBRiskEvaluateQAResInfo> qa_result_list = new ArrayList<TNBRiskEvaluateQAResInfo>();
    private ExpandableListView elistview;
    private HealthRecRiskEvaluateQAAdapter viewAdapter;
    /**
     * Profile values picked out of the answers (Sex, Birthday, Height, Weight) plus the blood
     * value read from the stored profile. They start empty and reach the singleton only after a
     * successful submit.
     */
    private String mSex = "";
    private String mAge = "";
    private String mBirthday = "";
    private String mHeight = "";
    private String mWeight = "";
    private String mBlood = "";

    /**
     * Each request keeps its engine here so the callbacks can tell the requests apart by
     * reference. Starting a new request of the same kind cancels the old one first.
     */
    private HCRemoteEngine get_riskevaluate_qus_engine = null;
    private HCRemoteEngine submit_riskevaluate_answer_engine = null;
    private GET_SERVICE_FAILED service_failed = GET_SERVICE_FAILED.GET_SERVICE_FAILED_GET;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because the fetch it starts reports back into
        // navigation_title, loading_v and elistview.
        setContentView(R.layout.activity_risk_evaluate_qa);

        initView();
        initData();
    }

    private void initView()
    {
        navigation_title = (HCNavigationTitleView) this.findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle(getString(R.string.myhealth_risk_evaluate_tnb_title));
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        // The right button triggers the submit. The progress indicator is shown at once because
        // initData starts the fetch straight after this.
        navigation_title.setRightButtonParams("提交", 0, 45);
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
        navigation_title.showProgress(true);
        navigation_title.registerNavigationTitleListener(this);

        elistview = (ExpandableListView) this.findViewById(R.id.elistview_risk_evaluate_qa);
        // A null indicator hides the expand arrow, since every group is expanded in code.
        // Focusable items let the EditText fields inside rows take input.
        elistview.setGroupIndicator(null);
        elistview.setItemsCanFocus(true);

        loading_v = (HCLoadingView) this.findViewById(R.id.loading_status);
        loading_v.registerReloadListener(this);
    }

    private void initData()
    {
        activity = this;
        // Also reached from onReload, so a retry repeats exactly the first fetch.
        getRiskEvaluateQ(SID);
    }

    private void getRiskEvaluateQ(int sid)
    {
        // Cancelling the earlier engine keeps a stale reply from matching
        // get_riskevaluate_qus_engine once the field points at the new one.
        if (get_riskevaluate_qus_engine != null)
        {
            get_riskevaluate_qus_engine.cancel();
            get_riskevaluate_qus_engine = null;
        }
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("Sid", sid);

        HCResponseParser parser = new HCResponseParser();
        // The activity is the listener, so the reply arrives in onHCHCRemoteEngineOK or
        // onHCRemoteEngineFalied, where it is matched against this field.
        get_riskevaluate_qus_engine = new HCRemoteEngine(getApplicationContext(),
            "DL_GetSurverTopics", param, this, parser);
        get_riskevaluate_qus_engine.setInterfaceURL(REMOTE_URL);
        get_riskevaluate_qus_engine.excute();
    }

    private void submitRiskEvaluateA(int sid, List<TNBRiskEvaluateQAResInfo> qa_result_list)
    {
        if (submit_riskevaluate_answer_engine != null)
        {
            submit_riskevaluate_answer_engine.cancel();
            submit_riskevaluate_answer_engine = null;
        }
        HCRequestParam param = new HCRequestParam();
        JSONArray array = new JSONArray();
        if (qa_result_list != null)
        {
            // One map is reused for every answer. new JSONObject(map) copies the current entries,
            // and both keys are overwritten on each pass, so every array element carries its own
            // name and value.
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (int i=0; i<qa_result_list.size(); i++)
            {
                HCObject.map_setObjectOrNull(map, "name", qa_result_list.get(i).getName());
                HCObject.map_setObjectOrNull(map, "value", qa_result_list.get(i).getValue());
                JSONObject json = new JSONObject(map);
                array.put(json);
            }
        }
        param.addKeyValue("Sid", sid);
        // When the list is null, only Sid is sent and the "Survers" key is left out.
        if (qa_result_list != null)
            param.addKeyValue("Survers", array);

        HCResponseParser parser = new HCResponseParser();
        submit_riskevaluate_answer_engine = new HCRemoteEngine(getApplicationContext(),
            "DL_AddUserSurver", param, this, parser);
        submit_riskevaluate_answer_engine.setInterfaceURL(REMOTE_URL);
        submit_riskevaluate_answer_engine.excute();
    }

    private void setQAList(List<TNBRiskEvaluateQAGroupInfo> qa_group_list, List<List<TNBRiskEvaluateQAChildInfo>> qa_child_list)
    {
        // The adapter is built over the same list objects this activity keeps, and getAnswerList
        // later reads child views back through it.
        viewAdapter = new HealthRecRiskEvaluateQAAdapter(activity, this, qa_group_list, qa_child_list);
        elistview.setAdapter(viewAdapter);
        elistview.setDividerHeight(0);
        // Expands every group so each question's input is visible without tapping its header.
        for (int i = 0; i < qa_group_list.size(); i++)
        {
            elistview.expandGroup(i);
        }
    }

    /**
     * Walks the groups in order and branches on the child's type. A radio question takes the first
     * selected option value. A checkbox question joins all selected values with "|". Text and date
     * questions read the trimmed EditText. A mix question repeats this for each sub-question. Any
     * exception is printed and stops the scan, and submit then sends whatever entries were already
     * collected.
     */
    private void getAnswerList()
    {
        try
        {
            String name = "";
            String type = "";
            String temp = "";
            List<String> temp_list = new ArrayList<String>();

            // Clearing first keeps repeated submits from sending duplicate entries.
            qa_result_list.clear();

            // 遍历问题列表
            for (int gp_index = 0; gp_index < qa_group_list.size(); gp_index++)
            {
                // Relies on the fetch handler putting exactly one child in each group's list.
                TNBRiskEvaluateQAChildInfo child_info = qa_child_list.get(gp_index).get(0);
                type = child_info.getType();
                name = child_info.getName();

                TNBRiskEvaluateQAResInfo res_info = new TNBRiskEvaluateQAResInfo();
                // 如果是单选或者多选
                if (type.equals("radio") || type.equals("checkbox"))
                {
                    // 如果是单选
                    if (type.equals("radio"))
                    {
                        for (int op_index = 0; op_index < child_info.getOption_list().size(); op_index++)
                        {
                            if (child_info.getOption_list().get(op_index).isSelected() == true)
                            {
                                temp = child_info.getOption_list().get(op_index).getValue();
                                // The Sex answer is also kept in mSex for the profile saved after
                                // a successful submit.
                                if (name.equals("Sex"))
                                    mSex = temp;
                                break;
                            }
                        }
                    }
                    // 如果是多选
                    if (type.equals("checkbox"))
                    {
                        for (int op_index = 0; op_index < child_info.getOption_list().size(); op_index++)
                        {
                            if (child_info.getOption_list().get(op_index).isSelected() == true)
                            {
                                temp_list.add(child_info.getOption_list().get(op_index).getValue());
                            }
                        }
                        // Example: selected values "1" and "3" build "1|3|", and the trailing bar
                        // is then cut to give "1|3". This works only because temp is empty on
                        // entry, which the reset at the end of each group ensures.
                        for (int i = 0; i < temp_list.size(); i++)
                        {
                            temp = temp + temp_list.get(i) + "|";
                        }
                        if (temp.length() > 0)
                            temp = temp.substring(0, temp.length()-1);
                        temp_list.clear();
                    }
                    // An unanswered question adds no entry, so the server gets only answered
                    // names.
                    if (!temp.equals(""))
                    {
                        res_info.setName(name);
                        res_info.setValue(temp);
                        qa_result_list.add(res_info);
                    }
                }
                // 如果是文本输入
                else if (type.equals("text") || type.equals("date"))
                {
                    // Asks the adapter for child 0 of this group with no recycled view and no
                    // parent, then reads the etValue field from the view it returns.
                    View groud_view = elistview.getExpandableListAdapter().getChildView(gp_index, 0, true, null, null);
                    EditText et = (EditText) groud_view.findViewById(R.id.etValue);
                    temp = et.getText().toString().trim();
                    if (!temp.equals(""))
                    {
                        res_info.setName(name);
                        res_info.setValue(temp);
                        qa_result_list.add(res_info);
                    }
                    // Runs even when the text is empty, so Height or Weight can be set to an empty
                    // string.
                    getLatestUserinfo(name, temp);
                }
                // 如果是混合型
                else if (type.equals("mix"))
                {
                    // The mix child view holds a ListView whose adapter provides one row per
                    // sub-question.
                    View menu=elistview.getExpandableListAdapter().getChildView(gp_index,0,true,null,null);
                    ListView sub_lv=(ListView)menu.findViewById(R.id.listview);
                    List<TNBRiskEvaluateQASubChildInfo> sub_list = new ArrayList<TNBRiskEvaluateQASubChildInfo>();
                    sub_list = child_info.getChild_list();
                    // 取子列表相应值
                    for (int sub_index=0; sub_index< sub_list.size(); sub_index++)
                    {
                        // each sub answer needs its own result entry
                        res_info = new TNBRiskEvaluateQAResInfo();
                        // type and name are overwritten with the sub-question's values; the next
                        // group reassigns them before use.
                        type = sub_list.get(sub_index).getType();
                        name = sub_list.get(sub_index).getName();

                        // 如果是文本框
                        if (type.equals("text"))
                        {
                            // Takes the row at the same position as the sub-question, so this
                            // depends on the ListView adapter listing rows in sub_list order.
                            View temp_view = sub_lv.getAdapter().getView(sub_index, null, null);
                            EditText et = (EditText) temp_view.findViewById(R.id.etValue);
                            temp = et.getText().toString().trim();
                            if (!temp.equals(""))
                            {
                                res_info.setName(name);
                                res_info.setValue(temp);
                                qa_result_list.add(res_info);
                            }
                        }
                        // 如果是单选或者多选
                        else if (type.equals("radio") || type.equals("checkbox"))
                        {
                            // 如果是单选
                            if (type.equals("radio"))
                            {
                                for (int op_index = 0; op_index < sub_list.get(sub_index).getOption().size(); op_index++)
                                {
                                    if (sub_list.get(sub_index).getOption().get(op_index).isSelected() == true)
                                    {
                                        temp = sub_list.get(sub_index).getOption().get(op_index).getValue();
                                        break;
                                    }
                                }
                            }
                            // 如果是多选
                            if (type.equals("checkbox"))
                            {
                                for (int op_index = 0; op_index < sub_list.get(sub_index).getOption().size(); op_index++)
                                {
                                    if (sub_list.get(sub_index).getOption().get(op_index).isSelected() == true)
                                    {
                                        temp_list.add(sub_list.get(sub_index).getOption().get(op_index).getValue());
                                    }
                                }
                                for (int i = 0; i < temp_list.size(); i++)
                                {
                                    temp = temp + temp_list.get(i) + "|";
                                }
                                if (temp.length() > 0)
                                    temp = temp.substring(0, temp.length() - 1);
                                temp_list.clear();
                            }
                            if (!temp.equals(""))
                            {
                                res_info.setName(name);
                                res_info.setValue(temp);
                                qa_result_list.add(res_info);
                            }
                        }
                        // Reset so the next sub-question's checkbox join starts from an empty
                        // string.
                        temp = "";
                    }
                }
                // Reset per group for the same reason, so answers never leak into the next
                // question.
                temp = "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps answer names onto the profile fields. Birthday also sets mAge from
     * StringUtils.getBirth. mBlood is refreshed from the stored profile whenever one exists,
     * whatever the name.
     */
    private void getLatestUserinfo(String name, String value)
    {
        MyhealthUserinfo userinfo = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
        if (name.equals("Birthday"))
        {
            // Birthday must be in year-month-day form with three dash-separated numbers; anything
            // else is skipped here so the rest of the answer scan still runs.
            try
            {
                // The value splits on "-" into three parts parsed as ints. Fewer parts or a
                // non-numeric part throws, and mAge and mBirthday keep their previous values.
                String[] temp = value.split("-");
                int year = Integer.valueOf(temp[0]);
                int month = Integer.valueOf(temp[1]);
                int day = Integer.valueOf(temp[2]);
                mAge = StringUtils.getBirth(year, month, day);
                mBirthday = value;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (name.equals("Height"))
            mHeight = value;
        else if (name.equals("Weight"))
            mWeight = value;
        // Blood is not read from the answers; it comes only from the profile already held in the
        // singleton.
        if (userinfo != null)
            mBlood = userinfo.getBlood();
    }

    /**
     * Splits the stored answer on "|" (escaped because split takes a regular expression) and looks
     * for an exact match. Example: "2|4" matches option "4" but not option "24".
     */
    private static boolean isValueSelected(String value, String option_value)
    {
        for (String part : value.split("\\|"))
        {
            if (part.equals(option_value))
                return true;
        }
        return false;
    }

    private void doRemoteEngineFailed(GET_SERVICE_FAILED service)
    {
        if (service == GET_SERVICE_FAILED.GET_SERVICE_FAILED_GET)
        {
            // The fetch failed, so there is nothing to answer. The reload view replaces the list
            // and the submit button is hidden until a later success shows it again.
            loading_v.showNetworkInfo();
            loading_v.show();
            navigation_title.showRightButton(false);
        }
        else
            Toast.makeText(this, getString(R.string.myhealth_submit_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTitleLeftButtonClick()
    {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick()
    {
        // Order matters: getAnswerList must rebuild qa_result_list before submitRiskEvaluateA
        // serialises it.
        navigation_title.showProgress(true);
        getAnswerList();
        submitRiskEvaluateA(SID, qa_result_list);
    }

    /**
     * Nothing is needed here; progress is already shown by initView for the fetch and by the right
     * button for the submit.
     */
    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine)
    {

    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error)
    {
        // Progress is hidden on either failure.
        navigation_title.showProgress(false);
        // Matching is by reference, so any engine other than the current fetch engine is treated
        // as a submit failure.
        if (engine == get_riskevaluate_qus_engine)
            doRemoteEngineFailed(GET_SERVICE_FAILED.GET_SERVICE_FAILED_GET);
        else
            doRemoteEngineFailed(GET_SERVICE_FAILED.GET_SERVICE_FAILED_SUBMIT);
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info)
    {
        // On any success the reload view is hidden and the submit button that a failed fetch hid
        // is shown again.
        navigation_title.showProgress(false);
        if (loading_v.isShown())
        {
            loading_v.hide();
            navigation_title.showRightButton(true);
        }
        if (engine == get_riskevaluate_qus_engine)
        {
            // Only code "0", compared without case, is processed; any other code shows the
            // server's resultMessage.
            if (info.code.equalsIgnoreCase("0"))
            {
                try
                {
                    // Clearing first keeps a reload from appending questions to those already
                    // shown.
                    if (qa_group_list.size() > 0 || qa_child_list.size() > 0)
                    {
                        qa_group_list.clear();
                        qa_child_list.clear();
                    }
                    // The cast throws if "Result" is not an array, and the catch below leaves the
                    // list unchanged.
                    JSONArray resultArray = (JSONArray) info.optKeyValues.get("Result");
                    int group_num = resultArray.length();
                    // Counts every entry, including those of unsupported types skipped below.
                    QUESTION_SUM = QUESTION_SUM + group_num;
                    for (int i = 0; i < group_num; i++)
                    {
                        TNBRiskEvaluateQAGroupInfo group_info = new TNBRiskEvaluateQAGroupInfo();
                        TNBRiskEvaluateQAChildInfo child_info = new TNBRiskEvaluateQAChildInfo();
                        List<TNBRiskEvaluateQAChildInfo> child_list = new ArrayList<TNBRiskEvaluateQAChildInfo>();

                        JSONObject temp = (JSONObject) resultArray.get(i);
                        // String.valueOf never returns null, so the equals checks on these strings
                        // cannot throw.
                        String type = String.valueOf(HCObject.json_getObjectOrNull(temp, "Type"));    // Type
                        // Only these five types are kept. Any other entry adds nothing to either
                        // list, which keeps the two lists the same length.
                        if (type.equals("radio") || type.equals("checkbox") ||
                            type.equals("text") || type.equals("date") ||
                            type.equals("mix"))
                        {
                            int group_id = HCObject.json_getIntOr999(temp, "Id"); // Id
                            String group_title = String.valueOf(HCObject.json_getObjectOrNull(temp, "Title"));    // Title
                            group_info.setId(group_id);
                            group_info.setTitle(group_title);
                            qa_group_list.add(group_info);

                            String unit = String.valueOf(HCObject.json_getObjectOrNull(temp, "Unit"));    // Unit
                            String name = String.valueOf(HCObject.json_getObjectOrNull(temp, "Name"));    // Name
                            String value = String.valueOf(HCObject.json_getObjectOrNull(temp, "Value"));  // Value
                            // 如果是单选或多选
                            List<TNBRiskEvaluateQAChildOptionInfo> option_list = new ArrayList<TNBRiskEvaluateQAChildOptionInfo>();
                            if (type.equals("radio") || type.equals("checkbox"))
                            {
                                // A missing "Options" array leaves the option list empty, so the
                                // question shows no choices.
                                JSONArray temp_array = (JSONArray) HCObject.json_getObjectOrNull(temp, "Options");
                                if (temp_array != null)
                                {
                                    for (int j = 0; j < temp_array.length(); j++)
                                    {
                                        TNBRiskEvaluateQAChildOptionInfo option_info = new TNBRiskEvaluateQAChildOptionInfo();
                                        JSONObject temp_json = (JSONObject) temp_array.get(j);
                                        String option_name = String.valueOf(HCObject.json_getObjectOrNull(temp_json, "Name"));
                                        String option_value = String.valueOf(HCObject.json_getObjectOrNull(temp_json, "Value"));
                                        option_info.setName(option_name);
                                        option_info.setValue(option_value);
                                        // Preselection compares each "|"-separated part of the
                                        // stored value with the option value, so only options
                                        // stored in the answer are marked selected.
                                        if (!value.equals(""))
                                        {
                                            if (isValueSelected(value, option_value))
                                                option_info.setSelected(true);
                                            else
                                                option_info.setSelected(false);
                                        }
                                        else
                                            option_info.setSelected(false);
                                        option_list.add(option_info);
                                    }
                                }
                            }
                            // type为混合型
                            List<TNBRiskEvaluateQASubChildInfo> sub_child_list = new ArrayList<TNBRiskEvaluateQASubChildInfo>();
                            if (type.equals("mix"))
                            {
                                JSONArray temp_array = (JSONArray) HCObject.json_getObjectOrNull(temp, "Child");
                                if (temp_array != null)
                                {
                                    // Counts mix groups with children and adds their sub-questions
                                    // to QUESTION_SUM. This is the amount subtracted again after
                                    // parsing.
                                    ANSWER_CHILD_SUM = ANSWER_CHILD_SUM + 1;
                                    QUESTION_SUM = QUESTION_SUM + temp_array.length();
                                    for (int j = 0; j < temp_array.length(); j++)
                                    {
                                        TNBRiskEvaluateQASubChildInfo sub_child_info = new TNBRiskEvaluateQASubChildInfo();
                                        JSONObject temp_json = (JSONObject) temp_array.get(j);
                                        String sub_title = String.valueOf(HCObject.json_getObjectOrNull(temp_json, "Title"));
                                        String sub_name = String.valueOf(HCObject.json_getObjectOrNull(temp_json, "Name"));
                                        String sub_value = String.valueOf(HCObject.json_getObjectOrNull(temp_json, "Value"));
                                        String sub_unit = String.valueOf(HCObject.json_getObjectOrNull(temp_json, "Unit"));
                                        String sub_type = String.valueOf(HCObject.json_getObjectOrNull(temp_json, "Type"));

                                        // 如果是单选或多选
                                        List<TNBRiskEvaluateQAChildOptionInfo> sub_option_list = new ArrayList<TNBRiskEvaluateQAChildOptionInfo>();
                                        // Sub-questions of any other type are not added to
                                        // sub_child_list.
                                        if ((sub_type.equals("radio") || sub_type.equals("checkbox") || sub_type.equals("text")))
                                        {
                                            if (sub_type.equals("radio") || sub_type.equals("checkbox"))
                                            {
                                                JSONArray option_array = (JSONArray) HCObject.json_getObjectOrNull(temp_json, "Options");
                                                if (option_array != null)
                                                {
                                                    for (int k = 0; k < option_array.length(); k++)
                                                    {
                                                        TNBRiskEvaluateQAChildOptionInfo sub_option_info = new TNBRiskEvaluateQAChildOptionInfo();
                                                        JSONObject temp_option_json = (JSONObject) option_array.get(k);
                                                        String sub_option_name = String.valueOf(HCObject.json_getObjectOrNull(temp_option_json, "Name"));
                                                        String sub_option_value = String.valueOf(HCObject.json_getObjectOrNull(temp_option_json, "Value"));
                                                        sub_option_info.setName(sub_option_name);
                                                        sub_option_info.setValue(sub_option_value);
                                                        // Same preselection rule as top-level options: an
                                                        // empty stored value leaves every option unselected.
                                                        if (!sub_value.equals(""))
                                                        {
                                                            if (isValueSelected(sub_value, sub_option_value))
                                                                sub_option_info.setSelected(true);
                                                            else
                                                                sub_option_info.setSelected(false);
                                                        }
                                                        else
                                                            sub_option_info.setSelected(false);
                                                        sub_option_list.add(sub_option_info);
                                                    }
                                                }
                                            }
                                            sub_child_info.setTitle(sub_title);
                                            sub_child_info.setName(sub_name);
                                            sub_child_info.setValue(sub_value);
                                            sub_child_info.setUnit(sub_unit);
                                            sub_child_info.setType(sub_type);
                                            sub_child_info.setOption(sub_option_list);
                                            sub_child_list.add(sub_child_info);
                                        }
                                    }
                                }
                            }

                            // The child reuses the group's id and title, linking it to its group
                            // header.
                            child_info.setPid(group_id);
                            child_info.setType(type);
                            child_info.setName(name);
                            child_info.setValue(value);
                            child_info.setUnit(unit);
                            child_info.setTitle(group_title);
                            child_info.setOption_list(option_list);
                            child_info.setChild_list(sub_child_list);

                            child_list.add(child_info);
                            // Added only for accepted types, right after the matching group, so
                            // index i stays paired in both lists.
                            qa_child_list.add(child_list);
                        }
                    }
                    // The adapter is built only after all entries are parsed; a parse error skips
                    // this and the count adjustment.
                    setQAList(qa_group_list, qa_child_list);
                    // Removes one per mix group, so a mix's own row is replaced by its
                    // sub-questions in the total.
                    QUESTION_SUM = QUESTION_SUM - ANSWER_CHILD_SUM;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
                Toast.makeText(getApplicationContext(), info.resultMessage, Toast.LENGTH_SHORT).show();
        }
        else if (engine == submit_riskevaluate_answer_engine)
        {
            if (info.code.equalsIgnoreCase("0"))
            {
                // Unboxes the "Result" value; a non-Boolean or missing value throws here.
                boolean success = (Boolean) info.optKeyValues.get("Result");
                if (success)
                {
                    // Profile fields that were not answered keep their previous values or the
                    // initial empty strings.
                    MyhealthUserinfo myhealth_userinfo = new MyhealthUserinfo(mSex, mAge, mBirthday,
                        mHeight, mWeight, mBlood);
                    MyhealthUserinfoData.getSigleton().setMyHealthUserInfo(myhealth_userinfo);
                    Intent intent = new Intent(this, HealthRecRiskEvaluateResultActivity.class);
                    startActivity(intent);
                }
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.myhealth_submit_failed), Toast.LENGTH_SHORT).show();
            }
            else
                Toast.makeText(getApplicationContext(), info.resultMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info)
    {

    }

    @Override
    public void onReload()
    {
        // Switches the reload view to its loading state and reruns initData, which starts a fresh
        // fetch.
        loading_v.showLoadingStatus();
        initData();
    }
}
