/*
 * Shows a month of sign-in cells with the user's avatar, name, reward coins, monthly signed-day
 * count and continuous streak. initData asks the presenter for the log, which comes back through
 * showSignLog to fill the grid and both counters. Tapping today's unsigned cell calls signIn.
 * onSignSuccess then updates the cell, coins and counters locally without reloading the log. The
 * adapter is lateinit and set in initView, so setListener and showSignLog rely on initView having
 * run first.
 */
package com.vallaria.chat.ui.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.model.bean.SignBean
import com.vallaria.chat.model.bean.SignLogBean
import com.vallaria.chat.widget.imageloader.ImageLoader
import kotlinx.android.synthetic.main.activity_sign.*
import java.util.Calendar
import java.util.regex.Pattern

class SignActivity : BaseMvpActivity<SignContract.SignPresenter>(), SignContract.SignView {

    private lateinit var adapter: SignAdapter

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, SignActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Continuous sign streak taken from the server log. It is shown digit by digit and raised by
     * one after each successful sign-in.
     */
    private var signNum = 0

    /**
     * Number of log entries with is_sign == 1. It is recounted on every log load and incremented
     * locally on sign-in.
     */
    private var monthSignDays = 0

    override fun setTitle() {
        tv_title.text = getString(R.string.me_item_my_sign)
    }

    override fun createPresenter(): SignContract.SignPresenter = SignPresenterImpl()

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mPresenter?.loadSignLog()
        ImageLoader.getInstance().load(UserData.peekInstance().headUrl).with(this).into(civ_header)
        tv_user_name.text = UserData.peekInstance().name
        setRewardCoin()
    }

    override fun initView() {
        super.initView()
        adapter = SignAdapter(R.layout.item_sign)
        recycler_view.adapter = adapter
        // Seven columns lay the log out in rows of seven cells, with position p showing day p+1.
        recycler_view.layoutManager = GridLayoutManager(this, 7)
    }


    private fun setRewardCoin() {
        tv_reward_coin.text = getString(R.string.sign_label_reward_coin) + UserData.peekInstance().rewardCoin
    }

    override fun setListener() {
        iv_back.setOnClickListener(FinishClickListener(this))
        // only today's day can be signed, and only once
        adapter.setOnItemClickListener { _, _, position ->
            if ((position + 1) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && adapter.data[position].is_sign != 1) {
                // The position travels with the request so that onSignSuccess marks the same cell;
                // day 15 is position 14.
                mPresenter?.signIn(position)
            }
        }
    }

    /**
     * Each character is matched on its own against [0-9]*, so only digits get the 22sp span. In
     * "12 days", indices 0 and 1 are enlarged, while spaces and letters keep the TextView size.
     */
    fun changeNumBigFont(str: String): SpannableStringBuilder {
        val cs = str.toCharArray()
        val pPattern = Pattern.compile("[0-9]*")
        val spanStr = SpannableStringBuilder(str)
        for (i in 0 until cs.size) {
            val matcher = pPattern.matcher(cs[i].toString())
            if (matcher.matches())
                spanStr.setSpan(AbsoluteSizeSpan(sp2px(MyApplication.getContext(), 22F)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanStr
    }

    override fun showSignLog(data: SignLogBean) {
        adapter.refresh(data.log)
        data.log?.let {
            monthSignDays = 0
            for (item in it) {
                if (item.is_sign == 1) {
                    ++monthSignDays
                }
            }

            tv_sign_months_days.text = changeNumBigFont(String.format(getString(R.string.sign_label_month_days), monthSignDays))
        }
        signNum = data.sign_num
        showContinuousSignView(signNum)
    }

    private fun showContinuousSignView(signDays: Int) {
        // Pads the streak to at least two characters, then adds one TextView per character. A
        // streak of 7 shows as 0 and 7; a streak of 123 shows as three views.
        var sDays = signDays.toString()
        if (sDays.length < 2)
            sDays = "0" + sDays
        ll_continuous_day_container.removeAllViews()
        sDays.forEach { it ->
            val child = TextView(this)
            child.setTextColor(ContextCompat.getColor(this, R.color.theme_color))
            child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30F)
            child.gravity = Gravity.CENTER
            child.text = it.toString()
            ll_continuous_day_container.addView(child)
        }
    }

    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 22sp at
        // scaledDensity 2.75 gives 60.5, plus 0.5 is 61.
        return (spValue * fontScale + 0.5f).toInt()
    }

    override fun onSignSuccess(position: Int, data: SignBean) {
        adapter.data[position].is_sign = 1
        adapter.notifyItemChanged(position)
        // A null gift adds 0, and both cached coin totals grow by the same amount.
        UserData.peekInstance().rewardCoin += (data.gift?.giftnum ?: 0)
        UserData.peekInstance().fcoin += (data.gift?.giftnum ?: 0)
        setRewardCoin()
        ++signNum
        showContinuousSignView(signNum)
        // On the first of the month the count is reset before the increment below, so it then
        // shows 1.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1)
            monthSignDays = 0
        tv_sign_months_days.text = changeNumBigFont(String.format(getString(R.string.sign_label_month_days), ++monthSignDays))
    }

    override val layoutId: Int
        get() = R.layout.activity_sign
}
