/*
 * Shows a builder-configured dialog whose layout carries an image area and a fixed pair of
 * negative and positive buttons, instead of a stubbed button row. onCreateView wires both buttons
 * every time, and when buttons are hidden it hides the view that holds the positive button. Body
 * text, title, size, gravity, color and custom view follow the same precedence and
 * zero-means-default rules as CustomDialog. onStart sizes, clears and dims the window. Any button
 * tap clears the dim, dismisses the dialog and then calls the matching listener.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallaria.chat.R;

public class CustomDialogVip extends DialogFragment implements View.OnClickListener {

    public static final int BTN_TYPE_ONE = 1;
    public static final int BTN_TYPE_TWO = 2;
    /**
     * Dim amount written into the window attributes in onStart; 0 means no dim and 1 fully dark.
     */
    private float alpha = 0.4f;
    private String positiveBtnText;
    private String negativeBtnText;
    private String confirmBtnText;
    private String title;
    private String content;
    /**
     * Used only when content is null or empty.
     */
    private Spanned spanContent;
    /**
     * Hook that fills the body TextView itself, reached only when neither string nor spanned
     * content is set.
     */
    private OnSetClickableContent onSetClickableContent;
    /**
     * A zero in any of these three keeps the layout's own value; contentColor is a color resource
     * id.
     */
    private float contentSize;
    private int contentGravity;
    private int contentColor;
    /**
     * Root view inflated in onCreateView and passed to every listener.
     */
    private View view;
    private View contentView;
    private OnClickListener onPositiveClickListener;
    private OnClickListener onNegativeClickListener;
    private OnClickListener onConfirmClickListener;
    /**
     * False hides the parent view of the positive button in onCreateView.
     */
    private boolean isShowButton = true;
    private boolean negativeButtonEnable = true;
    private boolean canceledOnTouchOutside = true;
    private int btnType = BTN_TYPE_TWO;

    /**
     * 隐藏按钮
     *
     * @return
     */
    public CustomDialogVip hideButton() {
        isShowButton = false;
        return this;
    }

    /**
     * The listener always runs after dismiss, so it cannot keep the dialog open; ids other than
     * the three handled ones only dismiss.
     */
    @Override
    public void onClick(View v) {
        Dialog dialog = getDialog();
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
        // Has to precede the content view that DialogFragment attaches after this method returns,
        // or the feature request throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(getActivity(), R.layout.dialog_custom_vip, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // The image area is made visible on every creation, whatever the layout's default.
        RelativeLayout rl_img = view.findViewById(R.id.rl_img);
        rl_img.setVisibility(View.VISIBLE);
        TextView tvContent = view.findViewById(R.id.tv_content);
        FrameLayout flContentView = view.findViewById(R.id.fl_content_view);
        // Both buttons come straight from the layout, so they are wired regardless of
        // isShowButton; any hiding happens afterwards.
        TextView tvNegative = view.findViewById(R.id.tv_negative);
        TextView tvPositive = view.findViewById(R.id.tv_positive);
        // A disabled negative button is greyed and, being disabled, delivers no clicks even though
        // it gets a listener below.
        if (!negativeButtonEnable) {
            tvNegative.setEnabled(false);
            tvNegative.setTextColor(Color.parseColor("#999999"));
        }
        // Null texts leave the layout's labels in place.
        if (negativeBtnText != null) {
            tvNegative.setText(negativeBtnText);
        }
        if (positiveBtnText != null) {
            tvPositive.setText(positiveBtnText);
        }
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        // Hides the whole parent of the positive button rather than the button itself, so every
        // view sharing that parent disappears with it.
        if (!isShowButton) {
            ((View) tvPositive.getParent()).setVisibility(View.GONE);
        }

        // A non-empty string wins over spanned text, which wins over the hook. An empty string
        // counts as unset, so setContent("") plus setContent(spanned) displays the spanned text.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            if (spanContent != null) {
                tvContent.setText(spanContent);
            } else if (onSetClickableContent != null) {
                onSetClickableContent.onSetClickableContent(tvContent);
            }
        }
        // The title-driven color is set first, so a contentColor resource applied further down
        // overrides it; any color the hook set is replaced here.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setTextColor(Color.parseColor("#999999"));
        } else {
            tvTitle.setVisibility(View.GONE);
            tvContent.setTextColor(Color.parseColor("#000000"));
        }
        // Scaled pixels: a stored 14 renders as 14sp.
        if (contentSize != 0) {
            tvContent.setTextSize(contentSize);
        }
        // Zero is the unset marker, so Gravity.NO_GRAVITY cannot be applied.
        if (contentGravity != 0) {
            tvContent.setGravity(contentGravity);
        }
        // The resource id is resolved through ContextCompat against the activity.
        if (contentColor != 0) {
            tvContent.setTextColor(ContextCompat.getColor(getActivity(), contentColor));
        }
        // Existing children of the frame are removed first; addView throws if contentView already
        // has a parent.
        if (contentView != null) {
            flContentView.removeAllViews();
            flContentView.addView(contentView);
        }
        return view;
    }

    /**
     * Reapplied on every start. Example: a screen 720 pixels wide gives a 540-pixel-wide dialog
     * whose height wraps its content.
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
            // With the window background transparent, only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dim flag and dimAmount apply only once the attributes are written back through
            // setAttributes.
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
    public CustomDialogVip setButtonType(int btnType) {
        this.btnType = btnType;
        return this;
    }

    /**
     * 设置外部点击是否可取消
     *
     * @param canceledOnTouchOutside
     * @return
     */
    public CustomDialogVip setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 设置可点击内容
     *
     * @param clickableContent
     * @return
     */
    public CustomDialogVip setClickableContent(OnSetClickableContent clickableContent) {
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
    public CustomDialogVip setConfirmButton(String confirmBtnText, OnClickListener listener) {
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
    public CustomDialogVip setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 设置内容
     *
     * @param spanContent
     * @return
     */
    public CustomDialogVip setContent(Spanned spanContent) {
        this.spanContent = spanContent;
        return this;
    }

    /**
     * 设置内容大小
     *
     * @param contentSize
     * @return
     */
    public CustomDialogVip setContentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    /**
     * 设置内容颜色
     *
     * @param contentColor
     * @return
     */
    public CustomDialogVip setContentColor(@ColorRes int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    /**
     * 设置显示位置
     *
     * @param gravity
     * @return
     */
    public CustomDialogVip setContentGravity(Gravity gravity) {
        this.contentGravity = Gravity.LEFT;
        return this;
    }

    /**
     * 设置显示位置
     *
     * @param gravity
     * @return
     */
    public CustomDialogVip setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    /**
     * 设置自定义内容视图
     *
     * @param contentView
     * @return
     */
    public CustomDialogVip setContentView(View contentView) {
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
    public CustomDialogVip setNegativeButton(String negativeBtnText, OnClickListener listener) {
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
    public CustomDialogVip setNegativeButtonEnable(boolean negativeButtonEnable) {
        this.negativeButtonEnable = negativeButtonEnable;
        return this;
    }

    /**
     * 设置否定按钮监听
     *
     * @param listener
     * @return
     */
    public CustomDialogVip setOnNegativeClickListener(OnClickListener listener) {
        this.onNegativeClickListener = listener;
        return this;
    }

    /**
     * 设置肯定按钮监听
     *
     * @param listener
     * @return
     */
    public CustomDialogVip setOnPositiveClickListener(OnClickListener listener) {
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
    public CustomDialogVip setPositiveButton(String positiveBtnText, OnClickListener listener) {
        // Shares the listener field with setOnPositiveClickListener, so the last call wins.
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
    public CustomDialogVip setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * If a fragment already exists under the same tag, that fragment is shown instead of adding
     * this instance, and this instance's settings go unused. commitAllowingStateLoss avoids the
     * exception after state is saved, but the transaction may be lost on restore.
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
     * Invoked after dismissal with the dialog and its root view.
     */
    public interface OnClickListener {

        void onClick(DialogFragment dialog, View view);

    }

    /**
     * Receives the body TextView to fill in directly.
     */
    public interface OnSetClickableContent {

        void onSetClickableContent(TextView tvContent);
    }
}
