/*
 * Counts down to the next ticket refill as one shared timer and reports the remaining time as
 * mm:ss to a single callback. getInstance sizes the timer from the ticket count and refill time
 * saved in PrefUtil, and startCountTime runs it. onFinish swaps in a fresh full-length instance,
 * so callers must fetch getInstance again and set their callback on it for the next round.
 */
package com.daltedex.module_idiomhero.utils;

import android.os.CountDownTimer;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomContants;

import java.text.DecimalFormat;

public class TicketTimeCountRefresh extends CountDownTimer {
    private boolean isStart = false;
    private TicketTimerCallBack listener;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built timer to other
     * threads.
     */
    private volatile static TicketTimeCountRefresh sInstance;
    /**
     * Last remaining time seen by onTick; zero before the first tick and after finishing.
     */
    public long millisUntilFinished;

    public static TicketTimeCountRefresh getInstance() {
        if (sInstance == null) {
            synchronized (TicketTimeCountRefresh.class) {
                if (sInstance == null) {
                    long timeCount = getTimeCount();
                    sInstance = new TicketTimeCountRefresh(timeCount, 1000);
                }
            }
        }
        return sInstance;
    }

    /**
     * With ten or more tickets the full refill period is used. Otherwise a saved refill time still
     * in the future is reduced modulo the period: a target 2.5 periods ahead gives minus 2 and
     * half a period left. An exact multiple, a missing target or a past target falls back to the
     * full period.
     */
    private static long getTimeCount() {
        long time = IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000;
        int haveTicket = PrefUtil.getKeyInt(IdiomContants.KEY_HERO_TICKET, IdiomContants.DEFAULT_TICKET_COUNT);
        if (haveTicket < 10) {
            long lastTicketTimeCount = PrefUtil.getKeyLong(IdiomContants.KEY_LASTTICKET_TIMECOUNT, 0);
            // From here time holds the current clock, not a duration, until it is reassigned
            // below.
            time = System.currentTimeMillis();
            if (lastTicketTimeCount > 0 && time < lastTicketTimeCount) {
                long timeInterval = lastTicketTimeCount - time;
                long minus = timeInterval / (IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000);
                long subTime = timeInterval - (minus * IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000);
                if (minus < 0 || subTime <= 0) {
                    time = IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000;
                } else {
                    time = subTime;
                }
            } else {
                time = IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000;
            }
        }
        return time;
    }

    DecimalFormat dec = new DecimalFormat("##.##");

    private TicketTimeCountRefresh(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        // Integer division already floors; 125000 ms gives 2 minutes and 5 seconds, shown as
        // "02:05".
        int minutes = (int) Math.floor(millisUntilFinished / (60 * 1000));
        int seconds = Integer.valueOf(dec.format((millisUntilFinished % (60 * 1000)) / 1000));
        String timeText = minutes < 10 ? "0" + minutes : minutes + "";
        timeText = timeText + ":";
        timeText = seconds < 10 ? timeText + "0" + seconds : timeText + seconds + "";
        if (listener != null) {
            listener.onTick(timeText);
        }

    }

    @Override
    public void onFinish() {
        this.millisUntilFinished = 0;
        if (listener != null) {
            listener.onFinish();
        }
        isStart = false;
        // The new singleton is a full-period timer that has not been started and has no listener
        // until one is set on it.
        sInstance = new TicketTimeCountRefresh(IdiomContants.DEFAULT_TICKET_COUNTTIME_MIN * 60 * 1000, 1000);
    }

    public void startCountTime() {
        // Guarded because CountDownTimer.start restarts from the full length, which would reset a
        // countdown already in progress.
        if (!isStart) {
            isStart = true;
            start();
        }
    }

    public boolean isRunning() {
        return isStart;
    }

    public void setOnTicketCallBack(TicketTimerCallBack callBack) {
        this.listener = callBack;
    }

    /**
     * Drops the callback only if it is still the given one, so a screen that closes does not
     * clear the callback another screen has set since.
     */
    public void removeOnTicketCallBack(TicketTimerCallBack callBack) {
        if (this.listener == callBack) {
            this.listener = null;
        }
    }

    public interface TicketTimerCallBack {
        void onTick(String time);

        void onFinish();
    }
}
