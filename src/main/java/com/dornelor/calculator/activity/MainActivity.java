/*
 * Runs a calculator screen where number and operator keys edit an expression held in inputBuffer,
 * and the equals key rewrites that expression for EvalEx, evaluates it and stores
 * "<expression>=<result>" in a history list. HistoryAdapter shows one row per history entry plus a
 * trailing row for the expression being typed. Every key handler refreshes that trailing row
 * through updateCurrent and then scrolls to it. onCreate reads version codes, prefs and remote
 * flags, and may open an update or rating dialog before the keys are wired. Static get and set
 * methods read and write the activity's fields from outside, taking the activity as an argument.
 */
package com.dornelor.calculator.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.control.ScreenAdapter;
import app.ui.control.DismissDialogListener;
import app.ui.control.DismissPopupListener;
import app.ui.control.TextSizeAnimatorListener;
import app.ui.control.ScaleInAnimatorListener;
import app.ui.control.CloseActivityListener;
import app.ui.control.DismissOverlayListener;
import app.ui.control.RatingFiveStarListener;
import app.ui.control.RatingFourStarListener;
import app.ui.control.RatingThreeStarListener;
import app.ui.control.RatingTwoStarListener;
import app.ui.control.RatingLikeListener;
import app.ui.control.RatingDislikeListener;
import app.ui.control.RatingRefuseListener;
import app.ui.control.RatingRefuseDismissListener;
import app.ui.control.ShareAppListener;
import app.ui.control.ListItemClickListener;
import app.analytics.PreferenceStore;

import com.android.client.AndroidSdk;
import com.dornelor.calculator.R;
import com.udojava.evalex.Expression;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Calculator screen: builds the expression from button presses, evaluates it
 * with EvalEx and keeps a list of past calculations.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * In the shown code these flags change only through the static setters below and are read only
     * through the static getters; none of the key handlers in this class consult them.
     */
    public Boolean showRateFlag = false;
    public Boolean showUpdateFlag = false;
    public Boolean afterEqualFlag = false;
    public Boolean operatorFlag = false;
    public Boolean fromHistoryFlag = false;
    /**
     * Each static getter reads one field of the activity passed in; getDialog returns whichever of
     * the exit, rate or update dialogs was created last.
     */
    public static Boolean getShowRateFlag(MainActivity mainActivity) {
        return mainActivity.showRateFlag;
    }

    public static Boolean getShowUpdateFlag(MainActivity mainActivity) {
        return mainActivity.showUpdateFlag;
    }

    public static TextView getResultView(MainActivity mainActivity) {
        return mainActivity.resultView;
    }

    public static TypefaceEditText getInputView(MainActivity mainActivity) {
        return mainActivity.inputView;
    }

    public static Boolean getAfterEqualFlag(MainActivity mainActivity) {
        return mainActivity.afterEqualFlag;
    }

    public static Boolean getOperatorFlag(MainActivity mainActivity) {
        return mainActivity.operatorFlag;
    }

    public static Boolean getFromHistoryFlag(MainActivity mainActivity) {
        return mainActivity.fromHistoryFlag;
    }

    public static SharedPreferences getPrefs(MainActivity mainActivity) {
        return mainActivity.prefs;
    }

    public static AlertDialog getDialog(MainActivity mainActivity) {
        return mainActivity.dialog;
    }

    public static boolean getCopyHistoryEnabled(MainActivity mainActivity) {
        return mainActivity.copyHistoryEnabled;
    }


    /**
     * Adapter over the history strings with one extra row at the end for the current calculation.
     * The activity owns the list and the adapter holds the same reference, so entries added to
     * history appear once setItems rebinds.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        public MainActivity mainActivity = MainActivity.this;
        public List<String> items;
        /**
         * currentExpression and currentResult feed the trailing row; both start empty, so binding
         * never reads null from them.
         */
        public String currentExpression;
        public String currentResult;

        /**
         * The list is stored by reference, not copied; initViews passes the activity's history
         * list here.
         */
        public HistoryAdapter(List<String> items) {
            this.items = items;
            currentExpression = "";
            currentResult = "";
        }

        @Override
        public int getItemCount() {
            // One more than the entry count, the extra position being the live-calculation row, so
            // the count is 1 even with no history.
            return items.size() + 1;
        }


        @Override
        public int getItemViewType(int position) {
            // Only the last position gets view type 1 (the zzk_rootview row with input and
            // result); every history row is type 0.
            if (position == getItemCount() - 1) {//判断是否是最后一个item
                return 1;
            }
            return 0;
        }
        public static List<String> getItems(HistoryAdapter adapter) {
            return adapter.items;
        }
        /**
         * Replaces the list reference and rebinds every row; the equals and clear handlers call it
         * with the activity's history list.
         */
        public void setItems(ArrayList<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Both layouts are inflated on every call; the view type decides which one the holder
         * wraps, and the other is dropped.
         */
        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.recycleview_item, viewGroup, false);
            View v1 = LayoutInflater.from(MainActivity.this).inflate(R.layout.zzk_rootview, viewGroup, false);

            HistoryViewHolder vh;
            if (viewType == 0) {
                vh = new HistoryViewHolder(v,0);
                Log.e("AAA","AAA===recycleview_item");
            }else{
                vh = new HistoryViewHolder(v1,1);
                Log.e("AAA","AAA===zzk_rootview");
            }

            return vh;
        }

        /**
         * A null argument leaves that field as it was, so key handlers pass null for the result to
         * change only the expression. Every call rebinds all rows.
         */
        public void updateCurrent(String currentExpression, String currentResult) {
            if (currentExpression != null) {
                this.currentExpression = currentExpression;
            }
            if (currentResult != null) {
                this.currentResult = currentResult;
            }
            notifyDataSetChanged();
        }

        /**
         * Binds history rows from items and the last row from currentExpression. The two ifs below
         * are independent, so with no history, position 0 passes through both the first block and
         * the last branch.
         */
        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder historyViewHolder, int position) {
            // With no history the only row is the type-1 row, so its inputView and resultView
            // exist here; the expression set now is overwritten by the last branch, while the
            // result text stays.
            if (items.size() == 0) {
                historyViewHolder.inputView.setText(currentExpression);
                Log.e("result===", "result--11111--:       " + currentResult);
                historyViewHolder.resultView.setText(currentResult);
            }

            // History row. The stored entry holds "=" because the equals handler appends a part
            // that starts with "=".
            if (position < items.size()) {
                Log.e("historysize===", "---:     " + position + "   ===     " + items.size());
                Log.e("history===", "---:     " + items.get(position));
                // str[1] is the result. Each block below re-joins the expression around one
                // operator and adds " \n=" plus the result, so "12+3=15" is shown as "12+3 \n=15".
                // The blocks run in the order +, -, ×, ÷, and each match sets the text, so the
                // last matching block is what shows; with no operator, the plain join stays.
                String[] str = items.get(position).split("=");
                historyViewHolder.historyText.setText(str[0] + " \n=" + str[1]);
                // With the same character put back, the +, - and ÷ blocks reproduce the plain join
                // above unless an operator ends the expression, since split drops trailing empty
                // pieces; only the × block changes the symbol.
                if (str[0].contains("+")) {
                    String[] list = str[0].split("\\+");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < list.length; i++) {
                        sb.append(list[i]);
                        if (i == list.length - 1) {
                            sb.append(" \n=" + str[1]);
                            break;
                        }
                        sb.append("+");
                    }

                    String formatted = sb.toString();
                    historyViewHolder.historyText.setText(formatted);
                }
                if (str[0].contains("-")) {
                    String[] list = str[0].split("-");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < list.length; i++) {
                        sb.append(list[i]);
                        if (i == list.length - 1) {
                            sb.append(" \n=" + str[1]);
                            break;
                        }
                        sb.append("-");
                    }

                    String formatted = sb.toString();
                    historyViewHolder.historyText.setText(formatted);
                }
                if (str[0].contains("×")) {
                    String[] list = str[0].split("\u00d7");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < list.length; i++) {
                        sb.append(list[i]);
                        if (i == list.length - 1) {
                            sb.append(" \n=" + str[1]);
                            break;
                        }
                        // Pieces split on × are re-joined with the letter x, so a stored "6×7=42"
                        // appears as "6x7 \n=42".
                        sb.append("x");
                    }

                    String formatted = sb.toString();
                    historyViewHolder.historyText.setText(formatted);
                }
                if (str[0].contains("÷")) {
                    String[] list = str[0].split("\u00f7");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < list.length; i++) {
                        sb.append(list[i]);
                        if (i == list.length - 1) {
                            sb.append(" \n=" + str[1]);
                            break;
                        }
                        sb.append("÷");
                    }

                    String formatted = sb.toString();
                    historyViewHolder.historyText.setText(formatted);
                }

                // Each history row gets a click listener built from the adapter and its position.
                historyViewHolder.historyText.setOnClickListener(new ListItemClickListener(this, position));
            } else if (position == items.size()) {
                // Dropping every "=" turns "=15" into "15", so after equals the live row shows the
                // bare result.
                String[] parts = currentExpression.split("=");
                StringBuffer joined = new StringBuffer();
                for (int i = 0; i < parts.length; i++) {
                    joined.append(parts[i]);
                }
                String s = joined.toString();

                historyViewHolder.inputView.setText(s);

                // Sized from currentExpression before the "=" is dropped, so "=1234567890" (11
                // characters) gets s38 although only 10 characters are shown.
                adjustResultTextSize(historyViewHolder.inputView, currentExpression);

            }

        }

        /**
         * Only the fields for its view type are looked up and the others stay null: historyText
         * exists only on type 0, and inputView and resultView only on type 1.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView historyText;
            public EditText inputView;//当前变量式子
            public TextView resultView;
            public HistoryViewHolder(View itemView,int viewType) {
                super(itemView);

                if(viewType == 0) {
                    historyText = (TextView) itemView.findViewById(R.id.history);
                }
                else if(viewType == 1) {
                    inputView = itemView.findViewById(R.id.input);
                    resultView = (TextView) itemView.findViewById(R.id.result);
                }
            }
        }
    }

    public Handler handler;
    public TextView button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
    public TextView buttonAdd, buttonSub, buttonMul, buttonDiv;
    public ImageView buttonDelete;
    public TextView buttonSign, buttonPercent, buttonDot, buttonClear, buttonEquals;

    /**
     * Taken from a zzk_rootview that initViews inflates on its own, a different view from the rows
     * the adapter inflates; the list's live row is filled through updateCurrent instead.
     */
    public TypefaceEditText inputView;//当前变量式子
    public TextView resultView;//结果
    /**
     * The expression as typed, using × and ÷, "(-n)" for negated operands and "%" after digits.
     * After equals it holds the result text or "ERROR".
     */
    public StringBuilder inputBuffer;
    /**
     * Usually the very same StringBuilder object as inputBuffer, because it is assigned by
     * reference. Equals gives inputBuffer a new builder, so this one keeps the evaluated
     * expression.
     */
    public StringBuilder displayBuffer;
    /**
     * False only while the last operand is wrapped as "(-n)" by the sign key, which tells the next
     * sign press to unwrap it. Operators, digits, deleting a ")" and equals set it back to true.
     */
    public boolean isNewInput;
    /**
     * Text after the last operator, written by isInputTooLong and the sign key.
     */
    public String lastOperand;

    /**
     * Both default to 1; when remoteVersionCode is the larger, onCreate shows the update dialog.
     */
    public int localVersionCode;
    public int remoteVersionCode;

    public RecyclerView historyList;//计算结果
    public HistoryAdapter historyAdapter;

    /**
     * True from onPause until the next onResume.
     */
    public boolean paused;

    /**
     * Shared with historyAdapter. Each equals appends one "<expression>=<result>" string, and the
     * clear key may swap in a new empty list.
     */
    public ArrayList<String> history = new ArrayList<>();
    /**
     * Launch counter kept in prefs under "isComment". It is read and increased once per onCreate
     * unless the update dialog was shown.
     */
    public int commentCount;

    /**
     * Read from "isHasComment"; when true, the rate dialog is skipped.
     */
    public boolean hasCommented;

    /**
     * Most recent dialog built by the exit, rate or update methods; each of them overwrites it.
     */
    public AlertDialog dialog;
    /**
     * Remote flags set by loadRemoteConfig, which stay false when reading fails. digitCommaEnabled
     * turns addThousandsSeparators on.
     */
    public boolean digitCommaEnabled = false;
    public boolean copyHistoryEnabled = false;


    /**
     * The private "calculator" preferences file, opened in onCreate.
     */
    public SharedPreferences prefs;

    /**
     * Set by equals and cleared by the operator, sign, percent and dot keys and by appendDigit. As
     * a result, a digit typed right after equals starts a new expression, while an operator
     * continues from the result.
     */
    public Boolean equalsPressed = false;

    /**
     * Every back press opens the exit confirmation; the activity does not leave on its own here.
     */
    @Override
    public void onBackPressed() {

        Boolean buystate = (Boolean) PreferenceStore.get(this, "Buystatus", false);

        showCalculatorExitDialog();

    }



    /**
     * Builds the exit dialog: the yes text gets CloseActivityListener and no gets
     * DismissOverlayListener. A touch outside does not cancel it, and the dialog is stored in
     * dialog.
     */
    @SuppressLint("NewApi")
    private void showCalculatorExitDialog() {
        Log.e("exit:","bbb222");
        View exitView = View.inflate(this, R.layout.dialog_exit, null);
        ScreenAdapter.adaptView(exitView);
        TextView yes = (TextView) exitView.findViewById(R.id.yes);
        TextView no = (TextView) exitView.findViewById(R.id.no);

        yes.setOnClickListener(new CloseActivityListener(this));
        no.setOnClickListener(new DismissOverlayListener(this));
        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(exitView);
    }


    /**
     * The order matters: base setup and buffers come first, then the version and rating checks
     * that may open a dialog, then view lookup, key wiring and remote flags.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // ScreenAdapter is given a 1080×1920 design size before the dialogs below adapt their
        // views.
        ScreenAdapter.setDesignSize(this, 1080, 1920);
        handler = new Handler();
        isNewInput = true;
        inputBuffer = new StringBuilder();
        displayBuffer = new StringBuilder();
        String extra = AndroidSdk.getExtraData();

        localVersionCode = 1;
        remoteVersionCode = 1;
        // localVersionCode is read first. If the extra data is not JSON with an integer "version",
        // the exception leaves remoteVersionCode at 1 and is only printed.
        try {
            localVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            remoteVersionCode = new JSONObject(extra).getInt("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs = getSharedPreferences("calculator", MODE_PRIVATE);

        // The update and rate dialogs exclude each other; when an update is offered, the launch
        // counter is neither read nor increased.
        if (remoteVersionCode > localVersionCode) {
            showUpdateDialog();

        } else {

            commentCount = prefs.getInt("isComment", 0);
            hasCommented = prefs.getBoolean("isHasComment", false);
            // The stored counter is 0 on the first onCreate, so the dialog appears on the second,
            // third and fourth onCreate (stored values 1 to 3) unless the user has commented.
            if (commentCount > 0 && commentCount <= 3 && !hasCommented) {
                showRateDialog();
            }
            // commit writes synchronously, so the new count is stored before the views are set up.
            commentCount++;
            prefs.edit().putInt("isComment", commentCount).commit();

        }

        // Records one launch event with the SDK on every onCreate.
        AndroidSdk.track("主页面", "启动次数", "", 1);
        initViews();
        bindClickListeners();
        loadRemoteConfig();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidSdk.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AndroidSdk.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidSdk.onResume(this);
        if (paused) {
            paused = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AndroidSdk.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.zzk_fragment_page;
    }



    @Override
    public int getTitleId() {
        return R.string.ivy_calculator;
    }

    /**
     * Looks up the keypad views, applies the key backgrounds and attaches the history adapter.
     * bindClickListeners must run after it because it uses these fields.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void initViews() {
        button0 = (TextView) findViewById(R.id.iv_0);
        button1 = (TextView) findViewById(R.id.iv_1);
        button2 = (TextView) findViewById(R.id.iv_2);
        button3 = (TextView) findViewById(R.id.iv_3);
        button4 = (TextView) findViewById(R.id.iv_4);
        button5 = (TextView) findViewById(R.id.iv_5);
        button6 = (TextView) findViewById(R.id.iv_6);
        button7 = (TextView) findViewById(R.id.iv_7);
        button8 = (TextView) findViewById(R.id.iv_8);
        button9 = (TextView) findViewById(R.id.iv_9);

        buttonAdd = (TextView) findViewById(R.id.iv_jia);
        buttonSub = (TextView) findViewById(R.id.iv_jian);
        buttonMul = (TextView) findViewById(R.id.iv_cheng);
        buttonDiv = (TextView) findViewById(R.id.iv_chu);
        buttonDelete = (ImageView) findViewById(R.id.iv_delete);

        buttonSign = (TextView) findViewById(R.id.iv_fu);
        buttonPercent = (TextView) findViewById(R.id.iv_baifen);
        buttonDot = (TextView) findViewById(R.id.iv_dian);
        buttonClear = (TextView) findViewById(R.id.iv_c);
        buttonEquals = (TextView) findViewById(R.id.iv_deng);
        // The night drawable is used when "Eyeprotect" is stored as true. The equals key keeps its
        // background in both branches.
        Boolean eyeProtect = (Boolean) PreferenceStore.get(this, "Eyeprotect", false);

        if (eyeProtect) {
            button0.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button1.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button2.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button3.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button4.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button5.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button6.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button7.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button8.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            button9.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));

            buttonAdd.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            buttonSub.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            buttonMul.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            buttonDiv.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            buttonDelete.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            buttonDot.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            buttonClear.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            buttonPercent.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
            buttonSign.setBackground(getResources().getDrawable(R.drawable.button_white_click_night));
        } else {
            button0.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button1.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button2.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button3.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button4.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button5.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button6.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button7.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button8.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            button9.setBackground(getResources().getDrawable(R.drawable.button_white_click));

            buttonAdd.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            buttonSub.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            buttonMul.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            buttonDiv.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            buttonDelete.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            buttonDot.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            buttonClear.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            buttonPercent.setBackground(getResources().getDrawable(R.drawable.button_white_click));
            buttonSign.setBackground(getResources().getDrawable(R.drawable.button_white_click));
        }

        historyList = (RecyclerView) findViewById(R.id.recycleview);
        View inflate = LayoutInflater.from(this).inflate(R.layout.zzk_rootview, null, false);
        ScreenAdapter.adaptView(inflate);
        View view = View.inflate(this, R.layout.zzk_rootview, null);
        inputView = (TypefaceEditText) view.findViewById(R.id.input);

        resultView = (TextView) view.findViewById(R.id.result);

        historyList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the history list itself, so later history.add calls change the
        // adapter's data.
        historyAdapter = new HistoryAdapter(history);
        historyList.setAdapter(historyAdapter);
    }


    /**
     * Reads the "digital_comma" and "copy_history" remote booleans. An exception stops at the
     * failing read, leaving that flag and any after it unchanged.
     */
    public void loadRemoteConfig() {
        try {
            digitCommaEnabled = AndroidSdk.getRemoteConfigBoolean("digital_comma");
            copyHistoryEnabled = AndroidSdk.getRemoteConfigBoolean("copy_history");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All twenty keys share this activity as their listener, and onClick dispatches on the view
     * id.
     */
    public final void bindClickListeners() {

        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonAdd.setOnClickListener(this);
        buttonSub.setOnClickListener(this);
        buttonMul.setOnClickListener(this);
        buttonDiv.setOnClickListener(this);
        buttonEquals.setOnClickListener(this);
        buttonDot.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        buttonSign.setOnClickListener(this);
        buttonPercent.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
    }

    /**
     * Builds the rating dialog. Each star listener receives the clicked star first and the other
     * four after it in rotated order. The yes, no and close views get RatingDislikeListener,
     * RatingRefuseListener and RatingRefuseDismissListener.
     */
    public final void showRateDialog() {
        View view = View.inflate(this, R.layout.dialog_rate, null);
        ScreenAdapter.adaptView(view);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        ImageView stara = (ImageView) view.findViewById(R.id.stara);
        ImageView starb = (ImageView) view.findViewById(R.id.starb);
        ImageView starc = (ImageView) view.findViewById(R.id.starc);
        ImageView stard = (ImageView) view.findViewById(R.id.stard);
        ImageView stare = (ImageView) view.findViewById(R.id.stare);
        RatingFiveStarListener rateFiveStar = new RatingFiveStarListener(this, stara, starb, starc, stard, stare);
        stara.setOnClickListener(rateFiveStar);
        starb.setOnClickListener(new RatingFourStarListener(this, starb, starc, stard, stare, stara));

        starc.setOnClickListener(new RatingThreeStarListener(this, starc, stard, stare, stara, starb));
        stard.setOnClickListener(new RatingTwoStarListener(this, stard, stare, stara, starb, starc));
        stare.setOnClickListener(new RatingLikeListener(this, stare, stara, starb, starc, stard));
        yes.setOnClickListener(new RatingDislikeListener(this));
        no.setOnClickListener(new RatingRefuseListener(this));
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new RatingRefuseDismissListener(this));
        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);
    }

    public final void setViewText(TextView view, String text) {
        view.setText(text);
    }

    /**
     * Runs after equals, when inputBuffer holds the result. It picks a result text size from that
     * length, hides inputView, then shrinks the result text to half and lifts resultView by d60
     * over 200 ms.
     */
    public final void animateResult() {
        // Length thresholds: above 15 gives s20, 11 to 15 gives s26, 9 to 10 gives s38, and up to
        // 8 gives s48. For example, "3.14159265" (10 characters) gets s38.
        if (inputBuffer.length() > 15) {
            resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s20));
        } else if (inputBuffer.length() > 10) {
            resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s26));
        } else if (inputBuffer.length() > 8) {
            resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s38));
        } else {
            resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s48));
        }
        inputView.setVisibility(View.INVISIBLE);

        int rsDistance = -getResources().getDimensionPixelSize(R.dimen.d60);
        // startSize is the size just set above, so the animation runs from that size to half of
        // it. Integer division truncates, so 75 px ends at 37.
        int startSize = (int) resultView.getTextSize();
        int endSize = (int) resultView.getTextSize() / 2;
        int offsetResultY = 0;
        ValueAnimator textSizeAnim = ValueAnimator.ofInt(startSize, endSize);
        textSizeAnim.addUpdateListener(new TextSizeAnimatorListener(this));
        // The negative distance moves the view up. It animates from 0, so each equals starts again
        // from the original position.
        ObjectAnimator resultViewAnim = ObjectAnimator.ofFloat(resultView, "translationY", offsetResultY, rsDistance);
        AnimatorSet set = new AnimatorSet();
        set.play(textSizeAnim).with(resultViewAnim);
        set.setDuration(200);
        set.start();
        set.addListener(new ScaleInAnimatorListener(this));
    }

    /**
     * Sizes inputView and refills it from inputBuffer with the operators greyed. The size rule
     * reads inputView's text before the new text is set, so it follows the previous content.
     */
    public void updateInputDisplay() {
        if (inputView.length() > 15) {
            inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s20));
        } else if (inputView.length() > 10) {
            inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s26));
        } else if (inputView.length() > 8) {
            inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s38));
        } else {
            inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s48));
        }
        // The font tags contain none of +, -, × or ÷, so later replace calls never touch tags
        // inserted by earlier ones.
        String inputHtml = inputBuffer.toString().replace("+", "<font color='#aaaaaa'>+</font>").
                replace("-", "<font color='#aaaaaa'>-</font>").
                replace("×", "<font color='#aaaaaa'>×</font>").
                replace("÷", "<font color='#aaaaaa'>÷</font>");
        inputView.setText(Html.fromHtml(inputHtml));
    }

    /**
     * Builds the update dialog: yes gets ShareAppListener, no gets DismissDialogListener and close
     * gets DismissPopupListener.
     */
    public final void showUpdateDialog() {

        View view = View.inflate(this, R.layout.dialog_update, null);
        ScreenAdapter.adaptView(view);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);

        yes.setOnClickListener(new ShareAppListener(this));
        no.setOnClickListener(new DismissDialogListener(this));
        View close = view.findViewById(R.id.close);

        close.setOnClickListener(new DismissPopupListener(this));
        dialog = new AlertDialog.Builder(this, R.style.add_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);

    }

    /**
     * Returns true when the operand after the last +, -, × or ÷ is 15 characters or longer, and
     * stores that operand in lastOperand. For "12+(-345)" the last operator is the "-" inside the
     * parentheses, so the operand is "345)".
     */
    public boolean isInputTooLong() {
        // -1 stands for no operator found, so substring(0) takes the whole buffer.
        int index = -1;
        int plus = inputBuffer.lastIndexOf("+");
        int minus = inputBuffer.lastIndexOf("-");
        int mul = inputBuffer.lastIndexOf("×");
        int div = inputBuffer.lastIndexOf("÷");

        if (plus > index) index = plus;

        if (minus > index) index = minus;

        if (mul > index) index = mul;

        if (div > index) index = div;

        // An empty buffer returns false without touching lastOperand.
        if (inputBuffer.length() != 0) {
            lastOperand = inputBuffer.substring(index + 1, inputBuffer.length());
            if (lastOperand.length() >= 15) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each static setter stores the value on the given activity and returns that same value.
     */
    public static Boolean setShowRateFlag(MainActivity mainActivity, Boolean showRateFlag) {
        mainActivity.showRateFlag = showRateFlag;
        return showRateFlag;
    }

    public static Boolean setShowUpdateFlag(MainActivity mainActivity, Boolean showUpdateFlag) {
        mainActivity.showUpdateFlag = showUpdateFlag;
        return showUpdateFlag;
    }

    public static Boolean setAfterEqualFlag(MainActivity mainActivity, Boolean afterEqualFlag) {
        mainActivity.afterEqualFlag = afterEqualFlag;
        return afterEqualFlag;
    }

    public static Boolean setOperatorFlag(MainActivity mainActivity, Boolean operatorFlag) {
        mainActivity.operatorFlag = operatorFlag;
        return operatorFlag;
    }

    public static Boolean setFromHistoryFlag(MainActivity mainActivity, Boolean fromHistoryFlag) {
        mainActivity.fromHistoryFlag = fromHistoryFlag;
        return fromHistoryFlag;
    }

    /**
     * Static route to appendResultToInput for code that holds only the activity.
     */
    public static void forwardResult(MainActivity mainActivity, String text) {
        mainActivity.appendResultToInput(text);
    }

    /**
     * The thresholds here sit higher than in animateResult and updateInputDisplay: above 16 gives
     * s20, 13 to 16 gives s26, 10 to 12 gives s38, and anything shorter gives s48.
     */
    public void adjustResultTextSize(TextView textView, String string) {
        if (string.length() > 16) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s20));
        } else if (string.length() > 12) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s26));
        } else if (string.length() > 9) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s38));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s48));
        }
    }

    /**
     * Single handler for every key. Most branches end by copying inputBuffer into inputView,
     * updating the adapter's live row, scrolling to it and labelling the clear key "C".
     */
    @Override
    public void onClick(View v) {

        // The haptic setting is stored under "Eyeshield_Model" and read on every press.
        Boolean vibrate = (Boolean) PreferenceStore.get(this, "Eyeshield_Model", false);


        // The two flags make the feedback happen even when the view or the system has haptic
        // feedback turned off.
        if (vibrate) {
            //震动
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }


        switch (v.getId()) {
            case R.id.iv_0:

                // A zero is refused only when it would repeat a leading zero of the operand after
                // the last operator. With more than one character it is added unless every
                // character is '0'; with one character, only if that character is not '0'. So "0"
                // and "5+0" stay as they are and "5" becomes "50".
                String operand = inputBuffer.substring(Math.max(Math.max(inputBuffer.lastIndexOf("+"), inputBuffer.lastIndexOf("-")),
                        Math.max(inputBuffer.lastIndexOf("×"), inputBuffer.lastIndexOf("÷"))) + 1);
                if (operand.length() > 1) {
                    for (int i = 0; i < operand.length(); i++) {
                        if (operand.charAt(i) != '0') {
                            appendDigit("0");
                            return;
                        }
                    }
                } else if (operand.length() == 0) {
                    appendDigit("0");
                } else if ('0' != operand.charAt(0)) {
                    appendDigit("0");
                }
                break;
            case R.id.iv_1:

                appendDigit("1");
                break;
            case R.id.iv_2:

                appendDigit("2");
                break;
            case R.id.iv_3:

                appendDigit("3");
                break;
            case R.id.iv_4:

                appendDigit("4");
                break;
            case R.id.iv_5:

                appendDigit("5");
                break;
            case R.id.iv_6:

                appendDigit("6");
                break;
            case R.id.iv_7:

                appendDigit("7");
                break;
            case R.id.iv_8:

                appendDigit("8");
                break;
            case R.id.iv_9:

                appendDigit("9");

                break;
            case R.id.iv_jia:
                // Operators go through appendOperator. Clearing equalsPressed afterwards lets the
                // next digit extend "15+" instead of starting over.
                appendOperator("+");//加号

                if(equalsPressed) equalsPressed = false;

                break;
            case R.id.iv_jian:

                appendOperator("-");//减号

                if(equalsPressed) equalsPressed = false;

                break;
            case R.id.iv_cheng:
                appendOperator("\u00d7");//乘号×
                if(equalsPressed) equalsPressed = false;

                break;
            case R.id.iv_chu:
                appendOperator("\u00f7");//除号÷

                if(equalsPressed) equalsPressed = false;

                break;
            case R.id.iv_delete:
                // An empty buffer is left as it is.
                if (inputBuffer.length() > 0) {
                    // A trailing ")" means the last operand is negated. Instead of one character,
                    // the "(-" and the ")" are removed, so "5+(-3)" becomes "5+3" and isNewInput
                    // returns to true.
                    if (")".equals(inputBuffer.substring(inputBuffer.length() - 1, inputBuffer.length()))) {

                        isNewInput = true;
                        int i = inputBuffer.toString().lastIndexOf("(-");
                        inputBuffer.delete(i, i + 2);
                        int j = inputBuffer.toString().lastIndexOf(")");
                        inputBuffer.delete(j, j + 1);

                    } else {
                        // Otherwise one character is removed, so "12+" becomes "12".
                        inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                    }

                    // This assigns the same builder, so displayBuffer and inputBuffer stay one
                    // object.
                    displayBuffer = inputBuffer;
                    inputView.setText(displayBuffer);
                    historyAdapter.updateCurrent(inputBuffer.toString(), null);
                    historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
                    setViewText(buttonClear, "C");
                }
                break;
            // Sign key: with isNewInput true it negates whatever ends the buffer, and with false
            // it unwraps the last "(-n)".
            case R.id.iv_fu:
                if(equalsPressed) equalsPressed = false;

                // Refused when the last operand is already 15 or more characters long.
                if (isInputTooLong()) {
                    return;
                }


                if (isNewInput) {
                    int index = -1;
                    int plus = inputBuffer.lastIndexOf("+");
                    int minus = inputBuffer.lastIndexOf("-");
                    int mul = inputBuffer.lastIndexOf("×");
                    int div = inputBuffer.lastIndexOf("÷");

                    if (plus > index) index = plus;

                    if (minus > index) index = minus;

                    if (mul > index) index = mul;

                    if (div > index) index = div;


                    // The checks run in this order, so an expression ending in × or ÷ is left
                    // alone before the + and - cases are tried.
                    if (mul == inputBuffer.length() - 1 || div == inputBuffer.length() - 1) {
                        // nothing to negate right after × or ÷
                    } else if (plus == inputBuffer.length() - 1) {
                        // A trailing "+" becomes "-", so "5+" turns into "5-"; the next case turns
                        // it back.
                        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                        inputBuffer.append("-");
                    } else if (minus == inputBuffer.length() - 1) {
                        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                        inputBuffer.append("+");
                    } else if (inputBuffer.length() == 0) {

                    } else {
                        // The operand after the last operator is cut out and put back as
                        // "(-operand)", so "12+34" becomes "12+(-34)". Setting isNewInput to false
                        // marks that the change can be undone.
                        lastOperand = inputBuffer.substring(index + 1, inputBuffer.length());
                        inputBuffer.delete(index + 1, inputBuffer.length());
                        inputBuffer.append("(-" + lastOperand + ")");
                        isNewInput = false;

                    }
                } else {
                    // Second press: removes the last "(-" and then the last ")", so "12+(-34)"
                    // returns to "12+34".
                    isNewInput = true;
                    int i = inputBuffer.toString().lastIndexOf("(-");
                    inputBuffer.delete(i, i + 2);
                    int j = inputBuffer.toString().lastIndexOf(")");
                    inputBuffer.delete(j, j + 1);


                }
                displayBuffer = inputBuffer;
                inputView.setText(displayBuffer);
                // Keeps the cursor after the last character.
                inputView.setSelection(inputView.getText().length());
                historyAdapter.updateCurrent(inputBuffer.toString(), null);
                historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
                setViewText(buttonClear, "C");
                break;
            case R.id.iv_baifen:

                if(equalsPressed) equalsPressed = false;

                // Percent key: "%" is added only right after a digit, so "50" becomes "50%" while
                // "50+" and "50%" stay unchanged.
                if (inputBuffer.length() != 0) {
                    if ('0' == inputBuffer.charAt(inputBuffer.length() - 1) || '1' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                            '2' == inputBuffer.charAt(inputBuffer.length() - 1) || '3' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                            '4' == inputBuffer.charAt(inputBuffer.length() - 1) || '5' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                            '6' == inputBuffer.charAt(inputBuffer.length() - 1) || '7' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                            '8' == inputBuffer.charAt(inputBuffer.length() - 1) || '9' == inputBuffer.charAt(inputBuffer.length() - 1)) {
                        inputBuffer.append("%");
                        displayBuffer = inputBuffer;
                        inputView.setText(displayBuffer);
                        inputView.setSelection(inputView.getText().length());
                        historyAdapter.updateCurrent(inputBuffer.toString(), null);
                        historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
                        setViewText(buttonClear, "C");
                    }
                }
                break;
            case R.id.iv_dian:

                if(equalsPressed) equalsPressed = false;

                // Dot key: it needs a digit at the end and no dot in the current operand.
                if (inputBuffer.length() != 0) {

                    if ('0' == inputBuffer.charAt(inputBuffer.length() - 1) || '1' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                            '2' == inputBuffer.charAt(inputBuffer.length() - 1) || '3' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                            '4' == inputBuffer.charAt(inputBuffer.length() - 1) || '5' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                            '6' == inputBuffer.charAt(inputBuffer.length() - 1) || '7' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                            '8' == inputBuffer.charAt(inputBuffer.length() - 1) || '9' == inputBuffer.charAt(inputBuffer.length() - 1)) {
                        // For "1.5+2" the last operator is at 3 and the dot at 1, so a dot is
                        // added. For "1.5" the dot at 1 lies after index -1, so nothing is added.
                        int index = -1;
                        int plus = inputBuffer.lastIndexOf("+");
                        int minus = inputBuffer.lastIndexOf("-");
                        int mul = inputBuffer.lastIndexOf("×");
                        int div = inputBuffer.lastIndexOf("÷");
                        int dot = inputBuffer.lastIndexOf(".");

                        if (plus > index) index = plus;

                        if (minus > index) index = minus;

                        if (mul > index) index = mul;

                        if (div > index) index = div;
                        // only one decimal point per operand
                        if (dot < index || dot == -1) {
                            inputBuffer.append(".");
                        }
                    }
                    // The display refresh runs even when no dot was added.
                    displayBuffer = inputBuffer;
                    inputView.setText(displayBuffer);
                    inputView.setSelection(inputView.getText().length());
                    historyAdapter.updateCurrent(inputBuffer.toString(), null);
                    historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
                    setViewText(buttonClear, "C");
                }
                break;
            // Two-stage clear. With text on screen it clears the current expression and relabels
            // the key "AC"; pressed again with both views empty, it replaces history with a new
            // empty list.
            case R.id.iv_c:
                if (inputView.getText().toString().equals("") && resultView.getText().toString().equals("")) {
                    history = new ArrayList<>();
                    historyAdapter.setItems(history);
                } else {
                    isNewInput = true;
                    inputBuffer = new StringBuilder();
                    displayBuffer = new StringBuilder();
                    inputView.setText("");
                    resultView.setText("");
                    historyAdapter.updateCurrent("", "");
                    historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
                    setViewText(buttonClear, "AC");
                }
                break;
            // equalsPressed is set before any check, so it is true even for an empty buffer.
            case R.id.iv_deng:
                equalsPressed = true;


                // A buffer that already contains "=" is not evaluated again.
                if(inputBuffer.toString().contains("=")) {
                    return;
                }

                isNewInput = true;
                if (inputBuffer.length() != 0) {
                    // A trailing operator is completed with a neutral operand: "7+" and "7-" get 0
                    // while "7×" and "7÷" get 1, so each evaluates to 7.
                    if ('+' == inputBuffer.charAt(inputBuffer.length() - 1)) {
                        inputBuffer.append("0");
                        Log.e("deng====","deng---:  1");
                    } else if ('-' == inputBuffer.charAt(inputBuffer.length() - 1)) {
                        inputBuffer.append("0");
                        Log.e("deng====","deng---:  1");
                    } else if ('×' == inputBuffer.charAt(inputBuffer.length() - 1)) {
                        inputBuffer.append("1");
                        Log.e("deng====","deng---:  2");
                    } else if ('÷' == inputBuffer.charAt(inputBuffer.length() - 1)) {
                        inputBuffer.append("1");
                        Log.e("deng====","deng---:  2");
                    }

                    // displayBuffer keeps this builder. After the result replaces inputBuffer
                    // below, it still holds the padded expression used for resultView and the
                    // history entry.
                    displayBuffer = inputBuffer;

                    // make implicit multiplications after ")" and "%" explicit
                    String explicitExpression = displayBuffer.toString().replace(")0", ")×0").replace(")1", ")×1")
                            .replace(")2", ")×2").replace(")3", ")×3")
                            .replace(")4", ")×4").replace(")5", ")×5")
                            .replace(")6", ")×6").replace(")7", ")×7")
                            .replace(")8", ")×8").replace(")9", ")×9")
                            .replace("%0", "×0.01×0")
                            .replace("%1", "×0.01×1")
                            .replace("%2", "×0.01×2")
                            .replace("%3", "×0.01×3")
                            .replace("%4", "×0.01×4")
                            .replace("%5", "×0.01×5")
                            .replace("%6", "×0.01×6")
                            .replace("%7", "×0.01×7")
                            .replace("%8", "×0.01×8")
                            .replace("%9", "×0.01×9")
                            .replace("%", "×0.01");
                    // "50%2" is rewritten to "50×0.01×2" and evaluates to 1, "50%" becomes
                    // "50×0.01" giving 0.5, and "(-3)4" becomes "(-3)×4". The digit rules run
                    // before the plain "%" rule, so a percent followed by a number also multiplies
                    // by that number.
                    try {
                        String result;
                        if (explicitExpression.equals(inputBuffer.toString())) {
                            result = evaluate(inputBuffer);
                            Log.e("deng====","deng---:  3");
                        } else {
                            result = evaluate(new StringBuilder(explicitExpression));
                            Log.e("deng====","deng---:  4");
                        }
                        // The text results "Infinity" and "NaN" are also shown as ERROR.
                        if (result.equals("Infinity") || result.equals("NaN")) {
                            result = "ERROR";
                        }
                        // A new builder replaces inputBuffer, leaving displayBuffer holding the
                        // expression.
                        inputBuffer = new StringBuilder(result);
                    } catch (Exception e) {
                        // Any exception thrown by evaluate, for example on text EvalEx cannot
                        // parse, leaves "ERROR" as the buffer.
                        inputBuffer = new StringBuilder("ERROR");
                    }
                    // updateInputDisplay puts the result into inputView; animateResult then
                    // shrinks and moves resultView.
                    updateInputDisplay();
                    animateResult();

                    // Unlike in updateInputDisplay, each operator here is preceded by a newline
                    // inside its grey font tag.
                    String expressionHtml = displayBuffer.toString().replace("+", "<font color='#aaaaaa'>\n+</font>").
                            replace("-", "<font color='#aaaaaa'>\n-</font>").
                            replace("×", "<font color='#aaaaaa'>\n×</font>").
                            replace("÷", "<font color='#aaaaaa'>\n÷</font>");

                    Log.e("result===", "result--33333--:       " + Html.fromHtml(expressionHtml));
                    // resultView shows the evaluated expression, while inputView now shows the
                    // result.
                    resultView.setText(Html.fromHtml(expressionHtml));

                    // The result is read back from inputView. With commas enabled, "2000" becomes
                    // "2,000", so history gets "1000×2=2,000".
                    String inputResult = addThousandsSeparators(inputView.getText().toString());
                    inputResult = "=" + inputResult;

                    // Each history entry is "<expression>=<result>"; inputResult already starts
                    // with "=". HistoryAdapter splits entries on "=", and appendResultToInput
                    // reads the part after it.
                    history.add(resultView.getText().toString() + inputResult);

                    // The live row gets "=result" as its expression, which onBindViewHolder strips
                    // to the bare result, and the expression as its result text.
                    historyAdapter.updateCurrent(inputResult, resultView.getText().toString());
                    // setItems with the same list reference triggers a full rebind.
                    historyAdapter.setItems(history);

                    historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
                    setViewText(buttonClear, "C");

                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds an operator or replaces a trailing one. It does nothing when the buffer is empty, so an
     * expression cannot begin with an operator.
     */
    public final void appendOperator(CharSequence operator) {

        // Setting isNewInput to true means the next sign press negates again rather than
        // unwrapping.
        isNewInput = true;

        if (inputBuffer.length() != 0) {
            // A trailing "=" is dropped before the operator check.
            if ('=' == inputBuffer.charAt(inputBuffer.length() - 1)) {
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            }
            // The fullwidth minus "－" also counts as a trailing operator here. For example, "5+"
            // followed by × gives "5×".
            if ('+' == inputBuffer.charAt(inputBuffer.length() - 1) || '-' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                    '－' == inputBuffer.charAt(inputBuffer.length() - 1) || '×' == inputBuffer.charAt(inputBuffer.length() - 1) ||
                    '÷' == inputBuffer.charAt(inputBuffer.length() - 1)) {
                // replace the trailing operator
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                inputBuffer.append(operator);
                displayBuffer = inputBuffer;
                inputView.setText(displayBuffer);

                historyAdapter.updateCurrent(inputBuffer.toString(), null);
                historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
            } else {

                if('(' != inputBuffer.charAt(inputBuffer.length() - 1)) {
                    // close any open parentheses before the operator
                    int needRightParentheses = countOccurrences(String.valueOf(inputBuffer), "(") - countOccurrences(String.valueOf(inputBuffer), ")");
                    // For "5×(-3", one "(" minus zero ")" gives one closing ")", producing
                    // "5×(-3)" before the operator is added.
                    for(int i = 0; i < needRightParentheses; i++) {
                        inputBuffer.append(")");
                    }
                }


                // The operator goes after any closing parentheses, so "(-3)" followed by + gives
                // "(-3)+".
                inputBuffer.append(operator);
                displayBuffer = inputBuffer;
                inputView.setText(displayBuffer);

                historyAdapter.updateCurrent(inputBuffer.toString(), null);
                historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
                setViewText(buttonClear, "C");

            }
        }
    }

    /**
     * Appends a digit string. Text containing "=" or a preceding equals resets the buffer, and an
     * operand already 15 or more characters long refuses the digit; otherwise the text is appended
     * and shown.
     */
    public final void appendDigit(CharSequence digit) {

        if(inputView.getText().toString().contains("=") || inputBuffer.toString().contains("=")) {
            inputBuffer = new StringBuilder();
        }


        if (inputBuffer.length() != 0 && "%".equals(inputBuffer.charAt(inputBuffer.length() - 1))) {
            return;
        }

        // After equals, a new builder holding only the digit replaces the result. The reset below
        // clears it again before the single append, so the digit is added once.
        if(equalsPressed) {
            if(!digit.equals("+") && !digit.equals("-") &&
                    !digit.equals("x") && !digit.equals("÷") &&
                    !digit.equals("%")) {
                inputBuffer = new StringBuilder();
                inputBuffer.append(digit);
            }

        }

        // The check runs on the buffer before the digit is added, so a 14-character operand
        // accepts one more digit and refuses the next. After equals, it checks the single digit
        // seeded above.
        if (isInputTooLong()) {
            return;
        }

        if(inputBuffer.length() != 0 && ")".equals(inputBuffer.charAt(inputBuffer.length() - 1))) {
            inputBuffer.append("×");
        }

        isNewInput = true;
        Log.e("text_input", "text_input==1==:  " + inputBuffer.toString());

        // After equals the buffer is emptied, so a result of "15" followed by 7 gives "7".
        if(equalsPressed) {
            inputBuffer = new StringBuilder();
            equalsPressed = false;
        }

        inputBuffer.append(digit);
        Log.e("text_input", "text_input==2==:  " + inputBuffer.toString());


        // From here on, the display and the live row show exactly inputBuffer.
        displayBuffer = inputBuffer;
        inputView.setText(displayBuffer);
        inputView.setSelection(inputView.getText().length());
        historyAdapter.updateCurrent(inputBuffer.toString(), null);
        historyList.scrollToPosition(historyAdapter.getItemCount() - 1);
        setViewText(buttonClear, "C");

    }

    /**
     * Called from the equals branch after "%" and implicit products have been made explicit.
     * Exceptions from parsing or evaluation pass up to that caller, which shows ERROR.
     */
    public String evaluate(StringBuilder sb) {
        Log.e("calc_eval", "==str==" + sb.toString()
                .replace("%", "÷100×")
                .replace("E", "×10^")
                .replace("\n", ""));

        // The log line above shows a rewritten copy; only evalText is evaluated. × and ÷ become *
        // and / for EvalEx. Precision 128 sets the significant digits of its BigDecimal
        // arithmetic, and toPlainString keeps the result free of exponent notation.
        String evalText = sb.toString().replaceAll("×", "*").replaceAll("÷", "/");
        Expression expression = new Expression(evalText);
        expression.setPrecision(128);
       return expression.eval().toPlainString();
    }

    /**
     * Counts matches of key in text by restarting the search one character past each match, so
     * overlapping matches count ("aaa" holds "aa" twice). The callers pass "(" and ")".
     */
    public int countOccurrences(String text, String key)
    {
        int count = 0,
                fromIndex = 0;


        // indexOf returns -1 when nothing is left, which makes fromIndex 0 and ends the loop.
        while((fromIndex = (text.indexOf(key, fromIndex) + 1)) > 0)
            count++;
        return count;
    }

    /**
     * Returns the input unchanged unless the "digital_comma" remote flag turned digitCommaEnabled
     * on.
     */
    public String addThousandsSeparators(String str) {
        if(!digitCommaEnabled) {
            return str;
        }


        // Inserts a comma after every three characters counted from the right, only between two
        // digits of the whole part, so "1234567" becomes "1,234,567", "-1234.5678" becomes
        // "-1,234.5678" and "ERROR" stays as it is. The count restarts at ".".
        int count = 0;
        String newstr = "";
        for (int i = str.length() - 1; i >= 0; i--) {
            count++;
            newstr = str.substring(i, i + 1) + newstr;
            if (str.substring(i, i + 1).equals(".")) {
                count = 0;
            }
            if (count == 3) {
                // lastIndexOf('.', i) is -1 only when no dot lies at or left of i, that is, in the
                // whole part. The digit test keeps a comma from following a leading "-", so "-123"
                // stays "-123".
                if (i != 0 && Character.isDigit(str.charAt(i - 1)) && str.lastIndexOf('.', i) == -1) {
                    newstr = "," + newstr;
                }
                count = 0;
            }
        }

        return newstr;
        }

    /**
     * Appends the part of a history entry after its first "=", with commas removed, but only when
     * inputView ends in +, -, × or ÷; otherwise it does nothing. For example, "12+3=1,500" adds
     * "1500".
     */
    public final void appendResultToInput(String result) {

        String text = inputView.getText().toString();
        if (!text.isEmpty() && (text.substring(text.length() - 1).equals("+") || text.substring(text.length() - 1).equals("-") ||
                text.substring(text.length() - 1).equals("×") || text.substring(text.length() - 1).equals("÷"))) {
            // With no "=", indexOf gives -1, so the whole string is used.
            String inputResult = result.substring(result.indexOf("=") + 1).replace(",", "");
            // appendDigit applies its own rules here too, including the 15-character operand limit
            // and the reset after equals.
            appendDigit(inputResult);
        }
    }


}
