/*
 * Base for the app's screens. It fixes the order of creation so that a subclass only fills in
 * hooks, and it routes permission requests and their results through PermissionUtils. It also
 * provides default toasts, empty status-view hooks and the shared response to an invalid login. A
 * subclass must supply layoutId; every other member has a no-op or null default.
 */
package com.vallaria.chat.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.vallaria.chat.app.UserData
import com.vallaria.chat.helper.PermissionUtils
import com.vallaria.chat.widget.loadingview.IStatusView

/**
 * Sets the layout, then runs the screen's hooks in order: immersion bar, initView, setListener,
 * initData, setTitle and initTitle.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * 获取当前视图Id
     */
    protected abstract val layoutId: Int

    /**
     * 自定义的加载页面
     */
    protected open val customLoadStatusView: IStatusView?
        get() = null

    /**
     * 返回标题栏高度
     */
    protected open val titleBarHeight: Float
        get() = 0f

    protected open val isImmersionBarEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any hook runs, so initView and later hooks can find their
        // views.
        setContentView(layoutId)
        if (isImmersionBarEnabled) {
            initImmersionBar()
        }
        initView()
        setListener()
        // savedInstanceState is null on a fresh start and holds the saved state when the screen is
        // recreated.
        initData(savedInstanceState)
        // This no-argument hook is separate from Activity's setTitle(CharSequence) overloads.
        setTitle()
        initTitle()
    }

    protected open fun initImmersionBar() {
    }

    protected open fun initView() {
    }

    protected open fun setListener() {
    }

    protected open fun initData(savedInstanceState: Bundle?) {
    }

    protected open fun setTitle() {
    }

    protected open fun initTitle() {
    }

    /**
     * Asks for the permissions not yet granted; the answer reaches the callback.
     */
    fun requestPermission(permissions: Array<String>, callback: PermissionUtils.Callback) {
        // This overload and checkPermissions differ only in the callback type; both lead to the
        // same PermissionUtils.request.
        PermissionUtils.request(this, permissions, callback)
    }

    fun checkPermissions(permissions: Array<String>, callback: PermissionUtils.PermissionCallback) {
        PermissionUtils.request(this, permissions, callback)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result must reach PermissionUtils, or the callback given to request never hears the
        // answer.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    open fun longToast(content: String) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show()
    }

    open fun shortToast(content: String) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
    }

    open fun setNoDataView(isShow: Boolean) {
    }

    open fun setLoadingView(isShow: Boolean) {
    }

    open fun setLoadFailedView(isShow: Boolean) {
    }

    /**
     * The login is no longer valid: the stored user is cleared and the app starts again from its
     * launcher screen.
     */
    open fun onUserTokenError() {
        UserData.getInstance().clear()
        // When the package has no launch intent, nothing is started, but the screen still finishes
        // below.
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, so the launcher
            // screen becomes the only one left.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(it)
        }
        finish()
    }
}
