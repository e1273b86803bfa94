/*
 * Collects a student's name, grade and city, and the type extra picks what saving does. Type 1
 * calls register with the number and password passed in, 2 calls perfectStudent, and 3 calls
 * editStudent with studentId. initViews reads the extras, fills the fields, builds both pickers
 * and requests grades and cities. onGradesLoaded and onCitiesLoaded then feed the pickers and work
 * out the indices that preselect the incoming grade and city. After a save, the callbacks lead on
 * through accountLogin or loadUserIndex, and saveToken also ends in loadUserIndex.
 * onUserIndexLoaded finally stores the user, dispatches an event and closes every activity. Back
 * from the header or the hardware key goes through handleBack, which may ask for confirmation
 * first.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.model.TokenBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.model.UserIndexBean;
import com.alvobex.passport.presenter.StudentInfoPresenter;
import com.alvobex.passport.mvp.provider.DataSourceFactory;
import com.alvobex.passport.mvp.provider.contract.StudentInfoView;
import com.alvobex.passport.presentation.view.activity.base.BaseAppCompatActivity;
import com.alvobex.passport.util.UserInfoHelper;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import pass.uniform.custom.click.ClickFilter;
import pass.uniform.custom.manager.AppManager;
import pass.uniform.custom.util.InputValidator;
import pass.uniform.custom.util.KeyboardUtils;
import pass.uniform.custom.widget.CustomHeaderView;
import pass.uniform.custom.widget.dialog.ConfirmTwoButtonDialog;
import pass.uniform.custom.widget.picker.options.builder.OptionsPickerBuilder;
import pass.uniform.custom.widget.picker.options.view.OptionsPicker;
import pass.uniform.custom.widget.pickview.pickerview.listener.OnOptionsSelectListener;

/**
 * 注册：填写学生基本信息界面
 */
public class StudentInformationActiviy extends BaseAppCompatActivity implements View.OnClickListener, StudentInfoView {
    private String userPwd;
    private AppCompatImageView clearIcon;
    private AppCompatEditText nameInput;
    private AppCompatTextView cityText;
    private AppCompatTextView gradeText;
    private AppCompatTextView saveText;
    private CustomHeaderView headerView;
    private OptionsPicker gradePicker;
    private OptionsPicker cityPicker;
    private String userNumber;
    private String stuName;
    private String gradeName;
    private String gradeId;
    /**
     * Stays null until the grade picker confirms a choice; submit then prefers its id over the
     * gradeId extra.
     */
    private GradeBean.GradesListBean selectedGrade = null;

    /**
     * cityNames, cityOptions and cityList are parallel lists filled by onCitiesLoaded: position i
     * in each refers to the same kept group.
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();//省份或城市名称数据源
    private List<CityListBean.CityListBeanX> cityList = new ArrayList<>(); //请求的省份或城市数据
    private List<GradeBean.GradesListBean> gradeList;
    private String cityName, studentId;
    /**
     * Preselection indices applied each time a picker opens. They are set only by onGradesLoaded
     * and onCitiesLoaded when the incoming name matches, not by picker confirmations.
     */
    private int gradeIndex = 0; //记录选中的年级索引
    private int cityGroupIndex = 0; //记录选中的第一级条目索引
    private int provinceIndex = 0; //记录选中的省份或城市条目索引
    private int cityIndex = 0; //记录选中的城市条目索引

    private ArrayList<ArrayList<ArrayList<String>>> cityOptions = new ArrayList<>();//城市或区名称数据源

    /**
     * Defaults to 2 when the extra is missing, in both initViews and onNewIntent.
     */
    private int flowType; // type=1,从注册页面跳转， type=2，从省份切换跳转,type=3,从账号信息跳转:查看账号信息
    private ConfirmTwoButtonDialog confirmDialog;
    private StudentInfoPresenter presenter;

    /**
     * Each argument travels as a plain extra; initViews and onNewIntent read them back under the
     * same keys.
     */
    public static void start(Context context, String userNumber, String password, int type,
                             String studentId, String gradeName, String cityName, String stuname, String gradeId) {
        context.startActivity(new Intent(context, StudentInformationActiviy.class)
                .putExtra("user_num", userNumber)
                .putExtra("user_pwd", password)
                .putExtra("type", type)
                .putExtra("student_id", studentId)
                .putExtra("user_grade", gradeName)
                .putExtra("user_city", cityName)
                .putExtra("stu_name", stuname)
                .putExtra("stu_grade_id", gradeId));

    }

    private void submit() {
        if (ClickFilter.isFastClick()) {
            return;
        }
        // Checks run in order name, grade, city and stop at the first failure, before loading is
        // shown.
        String name = nameInput.getText().toString().trim();
        if (!InputValidator.checkStudentName(name)) {
            return;
        }
        String grade = gradeText.getText().toString().trim();
        if(grade == null || "".equals(grade)) {
            ToastUtils.showToast(this, "请选择年级");
            return;
        }

        // The city comes from the cityName field, not from cityText, so a city passed in as an
        // extra counts as chosen even if the picker was never opened.
        if(cityName == null || "".equals(cityName)) {
            ToastUtils.showToast(this, "请选择城市");
            return;
        }
        // A picker choice wins, otherwise the stu_grade_id extra is kept. Example: with extra "5"
        // and no picking, "5" is sent; picking a grade whose grade_id is 7 sends "7".
        gradeId = selectedGrade == null? gradeId : (selectedGrade.getGrade_id()+"");
        showLoading();
        // Only flow 1 sends the account number and password from the extras; flow 3 also sends
        // studentId.
        if (flowType == 1) {//直接注册账号，需要上传学生信息和用户信息
            presenter.register(userNumber, userPwd, cityName, gradeId + "", name);
        } else if (flowType == 2) {//切换省份
            presenter.perfectStudent(cityName, gradeId, name);
        } else if (flowType == 3) {//编辑学生信息
            presenter.editStudent(studentId, name, gradeId, cityName);
        }
    }

    /**
     * 初始化三级联动城省份选择器
     */
    private void initCityPicker() {
        // Both pickers are attached to the ll_stuinfo_picker container rather than to the window
        // root.
        ViewGroup inform = (ViewGroup) findViewById(R.id.ll_stuinfo_picker);
        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (cityOptions != null && cityOptions.size() > 0) {
                    // The three positions index cityOptions as [group][province][city]; the guard
                    // ignores a confirmation made before any cities have loaded.
                    cityName = cityOptions.get(options1).get(option2).get(options3);
                    cityText.setText(cityName);
                }
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("请选择城市")
                .setButtonTextSize(14)
                .setTitleSize(16)
                .setLineSpacingMultiplier(3.0f)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubmitColor(getResources().getColor(R.color.color_FF6E07))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.color_FFFFFF))
                .setSelectedTextColor(getResources().getColor(R.color.color_FF6E07))
                .setContentTextSize(15)
                .setCyclic(false)
                .setOutsideCancelable(false).
                setDecorView(inform).
                build();

    }

    /**
     * 初始化年级选择器
     */
    private void initGradePicker() {
        ViewGroup inform = (ViewGroup) findViewById(R.id.ll_stuinfo_picker);
        gradePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (gradeList != null && gradeList.size() > 0) {
                    // options1 indexes gradeList directly, because this picker has one level, fed
                    // by setPickerData in onGradesLoaded.
                    selectedGrade = gradeList.get(options1);
                    gradeText.setText(selectedGrade.getGrade_name());
                }
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("请选择年级")
                .setButtonTextSize(14)
                .setTitleSize(16)
                .setLineSpacingMultiplier(3.0f)
                .setTitleColor(getResources().getColor(R.color.color_333333))
                .setSubmitColor(getResources().getColor(R.color.color_FF6E07))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.color_FFFFFF))
                .setSelectedTextColor(getResources().getColor(R.color.color_FF6E07))
                .setContentTextSize(15)
                .setCyclic(false)
                .setOutsideCancelable(false)
                .setDecorView(inform)
                .build();

    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_student_inform;
    }

    /**
     * 点击返回键的处理
     */
    public void handleBack() {
        // Flow 3 always leaves at once. Other flows leave at once only when name, grade and city
        // text are all empty; otherwise they ask first.
        if (!hasInput() || flowType == 3) {
            finish();
            return;
        }

        confirmDialog.showDialog();
    }

    @Override
    protected void initListener() {
        saveText.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        cityText.setOnClickListener(this);
        gradeText.setOnClickListener(this);
        headerView.backView.setOnClickListener(this);
        // Confirming opens the login pages with type_from 3 and then closes every activity, so
        // leaving mid-form drops the whole flow, not just this screen.
        confirmDialog.setOnItemClickListener(new ConfirmTwoButtonDialog.OnItemClickListener() {
            @Override
            public void onConfirm() {
                ARouter.getInstance().build("/login/pages").withInt("type_from", 3).navigation(StudentInformationActiviy.this);
                AppManager.getInstance().finishAllActivity();
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                //设置清除按钮状态
                clearIcon.setVisibility(content.length() > 0 ? View.VISIBLE : View.INVISIBLE);

            }
        });

    }

    @Override
    protected void initViews(Intent data) {
        ARouter.getInstance().inject(this);
        presenter = new StudentInfoPresenter(this,
                DataSourceFactory.provideUserRepository(),
                DataSourceFactory.provideRegisterUseCase(),
                DataSourceFactory.provideGradeUseCase(),
                DataSourceFactory.provideCityUseCase(),
                DataSourceFactory.provideSwitchProvinceUseCase(),
                DataSourceFactory.provideEditStudentUseCase(),
                DataSourceFactory.provideAccountInfoUseCase(),
                DataSourceFactory.provideUserIndexUseCase());
        headerView = (CustomHeaderView) findViewById(R.id.rl_header);
        nameInput = (AppCompatEditText) findViewById(R.id.et_name);
        clearIcon = (AppCompatImageView) findViewById(R.id.iv_delete);
        cityText = (AppCompatTextView) findViewById(R.id.tv_select_city);
        gradeText = (AppCompatTextView) findViewById(R.id.tv_select_grade);
        saveText = (AppCompatTextView) findViewById(R.id.tv_save);

        // Extras are read before the fields are filled and before loading starts, because the load
        // callbacks match against gradeName and cityName.
        userNumber = data.getStringExtra("user_num");
        userPwd = data.getStringExtra("user_pwd");
        flowType = data.getIntExtra("type", 2);
        studentId = data.getStringExtra("student_id");

        gradeName = data.getStringExtra("user_grade");
        cityName = data.getStringExtra("user_city");
        stuName = data.getStringExtra("stu_name");
        gradeId = data.getStringExtra("stu_grade_id");
        confirmDialog = new ConfirmTwoButtonDialog(this);
        // Missing extras become empty text, so hasInput is false for a form that starts blank.
        nameInput.setText(stuName == null || "".equals(stuName) ? "" : stuName);
        cityText.setText(cityName == null || "".equals(cityName) ? "" : cityName);
        gradeText.setText(gradeName == null || "".equals(gradeName) ? "" : gradeName);
        // Both pickers must exist before the load requests below, since the load callbacks hand
        // data straight to them.
        initGradePicker(); // 初始化年级数据
        initCityPicker();//初始化城市数据

        presenter.loadGrades(); //请求年级
        presenter.loadCities("2", ""); //查询城市省份数据
    }


    /**
     * Text is trimmed, so spaces alone do not count. Grade and city are read from their labels,
     * which hold either the extras or picker choices.
     */
    public boolean hasInput() {
        String name = nameInput.getText().toString().trim();
        String grade = gradeText.getText().toString().trim();
        String city = cityText.getText().toString().trim();
        if (!"".equals(name)) {
            return true;
        }

        if(grade != null && !"".equals(grade)) {
            return true;
        }

        if(city != null && !"".equals(city)) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == headerView.backView) {
            handleBack();
        } else if (v == clearIcon) {
            nameInput.setText("");
        } else if (v == gradeText) {
            nameInput.clearFocus();
            KeyboardUtils.hideSoftInput(this);
            // Opens at gradeIndex, which reflects the incoming grade rather than the last choice
            // made in the picker.
            gradePicker.setSelectedOption(gradeIndex); //选中上次的条目
            gradePicker.showPicker();
        } else if (v == cityText) {
            nameInput.clearFocus();
            KeyboardUtils.hideSoftInput(this);
            cityPicker.setSelectedOptions(cityGroupIndex, provinceIndex, cityIndex);
            cityPicker.showPicker();
        } else if (v == saveText) {
            submit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
        }
        presenter.detachView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int code = KeyEvent.KEYCODE_BACK;
        // Returning false without calling super means the default back handling never runs. The
        // screen closes only through handleBack or the dialog.
        if (keyCode == code) {
            handleBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Updates the values that submit and handleUserDetail use, with the same keys and type
        // default as initViews.
        userNumber = data.getStringExtra("user_num");
        userPwd = data.getStringExtra("user_pwd");
        flowType = data.getIntExtra("type", 2);
        studentId = data.getStringExtra("student_id");
        gradeName = data.getStringExtra("user_grade");
        cityName = data.getStringExtra("user_city");
        stuName = data.getStringExtra("stu_name");
        gradeId = data.getStringExtra("stu_grade_id");
    }

    private void saveToken(String token) {
        // Reached from onTokenReceived and from account state 3: the token is stored under
        // user_info, then the user index is requested.
        SPUtils.getInstance("user_info").putStringRes("token", token);
        presenter.loadUserIndex();  //登录
    }

    @Override
    public void onSubmitDone(CommonDetailBean data) {
        // Goes straight to loadUserIndex without storing a token first.
        hideLoading();
        //提交成功后请求用户信息
        presenter.loadUserIndex();
    }

    @Override
    public void onSaveSuccess(CommonDetailBean data) {
        // accountLogin is called with two empty strings.
        hideLoading();
        ToastUtils.showToast(this, "保存成功");
        //编辑账号信息请求账号信息
        presenter.accountLogin("", "");
    }

    /**
     * 处理用户详情：登录跳转页
     */
    private void handleUserDetail(UserDetailBean bean) {
        hideLoading();
        // A null bean only hides loading. k is stored only when non-empty, so an empty k never
        // replaces a saved one. States: 0 opens the email route for userNumber, 1 reopens this
        // screen, 2 opens the login pages with type_from 4, 3 saves the token; any other value
        // does nothing.
        if (bean != null) {
            if (bean.getK() != null && !"".equals(bean.getK())) {
                SPUtils.getInstance("user_info").putStringRes("k", bean.getK());
            }
            if (bean.getAccount_state() == 0) {
                ARouter.getInstance().build("/login/send/email")
                        .withInt("type_set_pwd", 0).withString("user_num", userNumber)//跳转到邮箱页面
                        .navigation(this);
            } else if (bean.getAccount_state() == 1) {
                // Reuses the current flow and prefilled values with an empty studentId, so the
                // receiving instance gets them through initViews or onNewIntent.
                StudentInformationActiviy.start(this, userNumber, userPwd, flowType,
                        "",  gradeName, cityName, stuName, gradeId);
            } else if (bean.getAccount_state() == 2) {
                ARouter.getInstance().build("/login/pages").withInt("type_from", 4).navigation(this);
            } else if (bean.getAccount_state() == 3) {
                saveToken(bean.getToken()); //请求登录
            }
        }
    }

    @Override
    public void onGradesLoaded(GradeBean data) {
        // Null or empty grade data leaves gradeList null and the picker unfed; the picker's guard
        // then ignores confirmations.
        if (data != null && data.getGrades_list() != null && data.getGrades_list().size() > 0
        ) {
            gradeList = data.getGrades_list();
            if(gradeName != null && !"".equals(gradeName)) {
                // The loop does not stop at a match, so with duplicate names the last one wins; no
                // match leaves gradeIndex at 0.
                for (int i = 0; i < gradeList.size(); i++) {
                    if (gradeName.equals(gradeList.get(i).getGrade_name())) {
                        gradeIndex = i;
                    }
                }
            }
            gradePicker.setPickerData(gradeList);

        }
    }

    /**
     * Builds three parallel levels: this.cityNames[i][j] is a province name and
     * cityOptions[i][j][k] is a city name. The local cityNames only shadows the field. Groups with
     * no entries, and provinces with no cities, are skipped in all three levels (cityList holds the
     * groups kept). Results are added to the fields, not swapped in, so a second load adds to the
     * lists. When data is empty, the picker still gets the existing lists.
     */
    @Override
    public void onCitiesLoaded(CityListBean data) {
        ArrayList<String> provinceNames = null;
        ArrayList<ArrayList<String>> cityNames = null;
        if (data != null && data.getCity_list() != null && data.getCity_list().size() > 0) {
            List<CityListBean.CityListBeanX> list = data.getCity_list();
            //循环构建三级联动选择数据源
            for (int i = 0; i < list.size(); i++) {
                //准备省份或城市名称数据源
                provinceNames = new ArrayList<>();
                //准备城市或者城市下辖区数据源
                cityNames = new ArrayList<>();

                List<CityListBean.CityListBeanX.ListBean> cityListBeans = list.get(i).getList();
                if (cityListBeans == null || cityListBeans.size() <= 0) //某个省份或者直辖市下辖城市数据为空
                    continue;
                for (int j = 0; j < cityListBeans.size(); j++) {
                    //省份或者城市
                    CityListBean.CityListBeanX.ListBean cityListBean = cityListBeans.get(j);

                    //获取省份或城市下辖城市或区
                    List<CityListBean.CityListBeanX.ListBean.CityListDetailBean> details = cityListBean.getCity_list();
                    // A province with no sub-areas is left out of both provinceNames and cityNames.
                    if (details == null || details.size() <= 0) {//某个城市的下辖城市或区数据为空时
                        continue;
                    }
                    //省份名称
                    provinceNames.add(cityListBean.getProvince_name());
                    // This list is the third level for the current province. It is added to
                    // cityNames right after the province name goes into provinceNames, so both
                    // share one position.
                    ArrayList<String> subAreaNames = new ArrayList<>();
                    for (int k = 0; k < details.size(); k++) {
                        CityListBean.CityListBeanX.ListBean.CityListDetailBean bean = details.get(k);
                        subAreaNames.add(bean.getCity_name());
                        if(cityName != null && cityName.equals(bean.getCity_name())) {
                            // Sizes are read before this group and province are added, so they
                            // equal the positions those entries will take. Example: in the first
                            // kept group, province A has no cities and B has [X, Y], with cityName
                            // Y: cityGroupIndex 0, provinceIndex 0, cityIndex 1. A later match
                            // overwrites these.
                            cityGroupIndex = cityOptions.size();
                            provinceIndex = cityNames.size();
                            cityIndex = k;
                        }
                    }
                    cityNames.add(subAreaNames);
                }

                this.cityNames.add(provinceNames);//省份或城市名称数据源准备完毕
                cityOptions.add(cityNames);//城市或区名称数据源准备完毕
                cityList.add(list.get(i));
            }
        }
        //绑定三级联动数据
        cityPicker.setLinkedPickerData(cityList, this.cityNames, cityOptions);

    }

    @Override
    public void onUserDetail(UserDetailBean data) {
        handleUserDetail(data);
    }

    @Override
    public void onTokenReceived(TokenBean data) {
        // Hides loading, then stores the token and requests the user index through saveToken.
        hideLoading();
        saveToken(data.getToken());
    }

    @Override
    public void onUserIndexLoaded(UserIndexBean data) {
        if (data != null) {
            // Saves the student and user JSON first, then dispatches event 1118484 in flow 3 and
            // 1118481 otherwise, then closes every activity; null data does nothing.
            UserInfoHelper.saveDefaultStudent(data);
            UserInfoHelper.saveUserInfoJson(data);
            EventDispatcher.getInstance().dispatch(new EventMessage(flowType == 3 ?
                    1118484 : 1118481, ""));
            //登录成功了
            AppManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public void onShowError(String msg) {
        // Shows the message and hides loading; the form keeps what was entered.
        ToastUtils.t(msg);
        hideLoading();
    }
}
