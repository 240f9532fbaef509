/*
 * Builds an alert-style dialog fragment whose title, body text or custom body view, and buttons
 * are set through chained setters and then applied to freshly inflated views in onCreateView.
 * onStart sizes the window to three quarters of the screen width, clears the window background and
 * dims what lies behind it. When asked, it also blocks cancelling by outside touches. A tap on any
 * button clears the dim, dismisses the dialog and only then calls the matching listener. Content
 * and button setters take effect only if called before the view is created, because onCreateView
 * is the one place that reads them.
 */
package com.vallaria.chat.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaria.chat.R;

public class CustomDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Values for btnType: ONE stubs in a single confirm button and TWO a negative and positive
     * pair; any other value inflates no button yet still shows the divider line.
     */
    public static final int BTN_TYPE_ONE = 1;
    public static final int BTN_TYPE_TWO = 2;
    /**
     * Dim amount behind the window, copied into the window attributes on every onStart; the
     * platform range is 0 for no dim to 1 for fully dark.
     */
    private float alpha = 0.4f;
    private String positiveBtnText;
    private String negativeBtnText;
    private String confirmBtnText;
    private String title;
    private String content;
    /**
     * Styled body text, used only when content is null or empty.
     */
    private Spanned spanContent;
    /**
     * Caller hook that fills the body TextView itself; consulted only when neither content nor
     * spanContent is set.
     */
    private OnSetClickableContent onSetClickableContent;
    /**
     * Zero in contentSize, contentGravity or contentColor means keep what the layout defines;
     * contentColor holds a color resource id, not an ARGB value.
     */
    private float contentSize;
    private int contentGravity;
    private int contentColor;
    /**
     * Root view inflated in onCreateView and handed to every button listener, so callers can look
     * up widgets inside it.
     */
    private View view;
    /**
     * Caller-supplied view placed into the content frame, replacing whatever that frame holds in
     * the layout.
     */
    private View contentView;
    private OnClickListener onPositiveClickListener;
    private OnClickListener onNegativeClickListener;
    private OnClickListener onConfirmClickListener;
    /**
     * When false, no button stub is inflated and the divider line is hidden.
     */
    private boolean isShowButton = true;
    private boolean negativeButtonEnable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Defaults to the two-button row unless changed by setButtonType or showOnlyOK.
     */
    private int btnType = BTN_TYPE_TWO;

    /**
     * 隐藏按钮
     *
     * @return
     */
    public CustomDialog hideButton() {
        isShowButton = false;
        return this;
    }

    /**
     * Dismissal always happens before the listener runs, so a listener cannot keep the dialog
     * open; a click on any id outside the three cases just dismisses.
     */
    @Override
    public void onClick(View v) {
        Dialog dialog = getDialog();
        // Guarded because getDialog and getWindow can both return null.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dismiss();
        switch (v.getId()) {
            case R.id.tv_positive:
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick(this, view);
                }
                break;
            case R.id.tv_negative:
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onClick(this, view);
                }
                break;
            case R.id.tv_confirm:
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(this, view);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog receives its content view, which DialogFragment attaches
        // after this method returns; a feature request made after content is attached throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(getActivity(), R.layout.dialog_custom, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        View line = view.findViewById(R.id.line);
        FrameLayout flContentView = view.findViewById(R.id.fl_content_view);
        // The stub is replaced by whichever button layout is chosen below; a ViewStub inflates
        // only once, which holds here because every call inflates a new root.
        ViewStub vsBtn = view.findViewById(R.id.vs_btn);
        if (isShowButton) {
            if (btnType == BTN_TYPE_ONE) {
                // Single-button case: inflate returns the layout's root, so the cast requires that
                // root to be a TextView; onClick routes a click on tv_confirm to the confirm
                // listener.
                vsBtn.setLayoutResource(R.layout.dialog_custom_btn_one);
                TextView tvOk = (TextView) vsBtn.inflate();
                // A null text keeps whatever label the layout gives the button.
                if (confirmBtnText != null) {
                    tvOk.setText(confirmBtnText);
                }
                tvOk.setOnClickListener(this);
            } else if (btnType == BTN_TYPE_TWO) {
                vsBtn.setLayoutResource(R.layout.dialog_custom_btn_two);
                LinearLayout llBtnContainer = (LinearLayout) vsBtn.inflate();
                TextView tvNegative = llBtnContainer.findViewById(R.id.tv_negative);
                TextView tvPositive = llBtnContainer.findViewById(R.id.tv_positive);
                // A disabled negative button also gets a fixed grey text color; it still receives
                // a listener below, but a disabled view delivers no clicks.
                if (!negativeButtonEnable) {
                    tvNegative.setEnabled(false);
                    tvNegative.setTextColor(Color.parseColor("#999999"));
                }
                if (negativeBtnText != null) {
                    tvNegative.setText(negativeBtnText);
                }
                if (positiveBtnText != null) {
                    tvPositive.setText(positiveBtnText);
                }
                tvNegative.setOnClickListener(this);
                tvPositive.setOnClickListener(this);
            }
            // The divider follows isShowButton alone, so it is visible even when btnType matches
            // neither case.
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        // Body text precedence is a non-empty string, then spanned text, then the caller hook. For
        // example, setContent("") together with setContent(spanned) shows the spanned text,
        // because TextUtils.isEmpty treats the empty string like null.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            if (spanContent != null) {
                tvContent.setText(spanContent);
            } else if (onSetClickableContent != null) {
                onSetClickableContent.onSetClickableContent(tvContent);
            }
        }
        // A title makes the body lighter and no title makes it black. The contentColor step
        // further down runs later, so a caller's color resource overrides both, while any color
        // the hook set is overwritten here.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setTextColor(Color.parseColor("#999999"));
        } else {
            tvTitle.setVisibility(View.GONE);
            tvContent.setTextColor(Color.parseColor("#000000"));
        }
        // TextView.setTextSize(float) treats the value as scaled pixels, so 16 means 16sp.
        if (contentSize != 0) {
            tvContent.setTextSize(contentSize);
        }
        // Gravity values are combined flags such as Gravity.CENTER; because zero means unset,
        // Gravity.NO_GRAVITY cannot be applied this way.
        if (contentGravity != 0) {
            tvContent.setGravity(contentGravity);
        }
        if (contentColor != 0) {
            // ContextCompat resolves the id against the activity's resources, so the field must
            // hold a color resource id rather than a color value.
            tvContent.setTextColor(ContextCompat.getColor(getActivity(), contentColor));
        }
        // removeAllViews first drops the frame's own children from the layout. addView throws if
        // contentView already has a parent.
        if (contentView != null) {
            flContentView.removeAllViews();
            flContentView.addView(contentView);
        }
        return view;
    }

    /**
     * Runs each time the dialog starts, so width, background and dim are reapplied every time.
     * Example: on a screen 1080 pixels wide the dialog is 810 pixels wide and as tall as its
     * content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int dialogWidth = (int) (displayMetrics.widthPixels * 0.75);
            int dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
            // The default window background is replaced by a transparent one, leaving only the
            // inflated layout's own background visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dim flag and dimAmount only take effect once the modified attributes are written
            // back through setAttributes.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = alpha;
            dialog.getWindow().setAttributes(params);
            // Only false is passed on: true would also make a non-cancelable dialog cancelable.
            if (!canceledOnTouchOutside) {
                dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * 设置透明度
     *
     * @param alpha
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 设置按钮类型
     *
     * @param btnType
     */
    public CustomDialog setButtonType(int btnType) {
        this.btnType = btnType;
        return this;
    }

    /**
     * 设置外部点击是否可取消
     *
     * @param canceledOnTouchOutside
     * @return
     */
    public CustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 设置可点击内容
     *
     * @param clickableContent
     * @return
     */
    public CustomDialog setClickableContent(OnSetClickableContent clickableContent) {
        this.onSetClickableContent = clickableContent;
        return this;
    }

    /**
     * 设置确定按钮
     *
     * @param confirmBtnText
     * @param listener
     * @return
     */
    public CustomDialog setConfirmButton(String confirmBtnText, OnClickListener listener) {
        this.confirmBtnText = confirmBtnText;
        this.onConfirmClickListener = listener;
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     * @return
     */
    public CustomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 设置内容
     *
     * @param spanContent
     * @return
     */
    public CustomDialog setContent(Spanned spanContent) {
        this.spanContent = spanContent;
        return this;
    }

    /**
     * 设置内容大小
     *
     * @param contentSize
     * @return
     */
    public CustomDialog setContentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    /**
     * 设置内容颜色
     *
     * @param contentColor
     * @return
     */
    public CustomDialog setContentColor(@ColorRes int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    /**
     * 设置显示位置
     *
     * @param gravity
     * @return
     */
    public CustomDialog setContentGravity(Gravity gravity) {
        this.contentGravity = Gravity.LEFT;
        return this;
    }

    /**
     * 设置显示位置
     *
     * @param gravity
     * @return
     */
    public CustomDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    /**
     * 设置自定义内容视图
     *
     * @param contentView
     * @return
     */
    public CustomDialog setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * 设置否定按钮
     *
     * @param negativeBtnText
     * @param listener
     * @return
     */
    public CustomDialog setNegativeButton(String negativeBtnText, OnClickListener listener) {
        this.negativeBtnText = negativeBtnText;
        this.onNegativeClickListener = listener;
        return this;
    }

    /**
     * 否定按钮是否可用
     *
     * @param negativeButtonEnable
     * @return
     */
    public CustomDialog setNegativeButtonEnable(boolean negativeButtonEnable) {
        this.negativeButtonEnable = negativeButtonEnable;
        return this;
    }

    /**
     * 设置否定按钮监听
     *
     * @param listener
     * @return
     */
    public CustomDialog setOnNegativeClickListener(OnClickListener listener) {
        this.onNegativeClickListener = listener;
        return this;
    }

    /**
     * 设置肯定按钮监听
     *
     * @param listener
     * @return
     */
    public CustomDialog setOnPositiveClickListener(OnClickListener listener) {
        this.onPositiveClickListener = listener;
        return this;
    }

    /**
     * 设置肯定按钮
     *
     * @param positiveBtnText
     * @param listener
     * @return
     */
    public CustomDialog setPositiveButton(String positiveBtnText, OnClickListener listener) {
        this.positiveBtnText = positiveBtnText;
        this.onPositiveClickListener = listener;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * When a fragment with the same tag is already in the manager, that existing fragment is shown
     * and this instance is never added, so its settings are not used. commitAllowingStateLoss lets
     * the call succeed after the activity has saved its state, at the cost that the transaction
     * may not be restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment == null) {
            transaction.add(this, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shorthand for setButtonType(BTN_TYPE_ONE).
     */
    public CustomDialog showOnlyOK() {
        this.btnType = BTN_TYPE_ONE;
        return this;
    }

    /**
     * Called after dismissal with this dialog and the root view built in onCreateView.
     */
    public interface OnClickListener {

        void onClick(DialogFragment dialog, View view);

    }

    /**
     * Receives the body TextView so the caller can set its text and any click handling itself.
     */
    public interface OnSetClickableContent {

        void onSetClickableContent(TextView tvContent);
    }
}
