/*
 * Runs a foreground service that, once started, ticks every second on the main looper and
 * dispatches stored strategy messages whose due second has come. Each tick reads the clock in
 * seconds and hands two queries to StrategyManage's shared executor. Overdue rows still at status
 * 0 are marked 3 and passed to dealMessage with false. A single row due exactly now is marked 3
 * and passed with true, and this also triggers a re-dispatch of earlier status-3 rows. The tick
 * chain starts in onStartCommand and stops when onDestroy clears the handler's queue.
 */
package com.vallaria.chat.strategy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.vallaria.chat.R;

import java.util.List;

import org.litepal.LitePal;

public class StrategyService extends Service {

    private static String TAG = "StrategyService";

    //计时器
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Message 17 is the only tick; any other message is ignored.
            if (msg.what == 17) {

                long currentTime = System.currentTimeMillis() / 1000;
                // The next tick is queued before the work, so the chain keeps running even if the
                // read below throws.
                mHandler.sendEmptyMessageDelayed(17, 1000);
                //读写多路资源 加锁
                // 读取当前消息列表
                // 大于当前时间 修改为已发送
                // 等于当前时间，发送了消息，底下消息忽略不发
                // 上一个没发，放到下一个发送
                readMessageAndSent(currentTime);
            }
        }
    };

    /**
     * The lock only guards queuing the two runnables; the queries and updates run later on
     * executor threads, outside it.
     */
    private synchronized void readMessageAndSent(long currentTime) {
        Log.e(TAG, "currentTime0: " + currentTime);

        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                // Status is matched as the string "0" and time as whole seconds; only strictly
                // earlier rows match, so a row due exactly now is left to runnable2.
                List<StrategyMessage> strategyMessages = LitePal.where("waitSecond < ? and stStatus = ?", currentTime + "", "0").find(StrategyMessage.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (strategyMessages != null && strategyMessages.size() > 0) {
                            for (int i = 0; i < strategyMessages.size(); i++) {
                                ContentValues values = new ContentValues();
                                // Marking 3 in the database before dispatch keeps the next tick's
                                // status-0 query from picking the row again.
                                values.put("stStatus", 3);
                                LitePal.update(StrategyMessage.class, values, strategyMessages.get(i).getId());

                                //修改内存状态
                                strategyMessages.get(i).setStStatus(3);
                                StrategyManage.getInstance().dealMessage(getApplicationContext(), strategyMessages.get(i), false);
                            }
                        }
                    }
                });

            }
        };

        StrategyManage.getInstance().getExecutor().execute(runnable1);


        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                List<StrategyMessage> strategyMessages = LitePal.where("waitSecond = ? and stStatus = ?", currentTime + "", "0").find(StrategyMessage.class);
                // Runs only when exactly one row is due this second; with zero, or with two or
                // more such rows, none is marked or dispatched here.
                if (strategyMessages != null && strategyMessages.size() == 1) {

                    searchMessageStatusIsChangeNoAdd(currentTime);

                    ContentValues values = new ContentValues();

                    values.put("stStatus", 3);
                    LitePal.update(StrategyMessage.class, values, strategyMessages.get(0).getId());

                    strategyMessages.get(0).setStStatus(3);

                    Log.e(TAG, "current0  run: " + strategyMessages.get(0).toString());

                    StrategyManage.getInstance().dealMessage(getApplicationContext(), strategyMessages.get(0), true);
                }
            }
        };
        StrategyManage.getInstance().getExecutor().execute(runnable2);

    }

    private synchronized void searchMessageStatusIsChangeNoAdd(long currentTime) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Picks every earlier row already at status 3, including rows that earlier ticks
                // dispatched, and hands each to dealMessage with false without changing its
                // status.
                List<StrategyMessage> strategyMessages = LitePal.where("waitSecond < ? and stStatus = ?", currentTime + "", "3").find(StrategyMessage.class);

                if (strategyMessages != null && strategyMessages.size() > 0) {

                    for (int i = 0; i < strategyMessages.size(); i++) {
                        StrategyManage.getInstance().dealMessage(getApplicationContext(), strategyMessages.get(i), false);
                    }
                }

            }
        };
        StrategyManage.getInstance().getExecutor().execute(runnable);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate:  service");
        // From API 26 a foreground notification needs a channel, so the channel is created first
        // and then the service is made foreground with id 2.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "0x0003";
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, channelId)
                    .setSmallIcon(android.R.drawable.stat_notify_chat).build();
            startForeground(2, notification);
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        if (mHandler != null) {
            // A null token clears every pending message, so the queued tick is dropped and the
            // chain ends with the service.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand:  service");
        // A tick already queued is replaced, so a second start keeps one chain of ticks.
        mHandler.removeMessages(17);
        mHandler.sendEmptyMessageDelayed(17, 1000);

        return super.onStartCommand(intent, flags, startId);
    }
}
