/*
 * Runs a set of periodic tasks whose class names are listed, one per line, in the asset
 * schedule/tasks.ini. onCreate fetches the AlarmManager and registers for the execute action and
 * connectivity events, and onStart then loads the tasks and arms the first alarm, so onCreate must
 * run first. An alarm or a regained network starts a ScheduleThread through doSchedule, and
 * executeTask runs whichever tasks are due. Each task's last successful run and the time of the
 * last productive batch are kept in private SharedPreferences, and setNextAlarm derives the next
 * wake-up from them.
 */
package cn.sybedor.android.service.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.ServiceComponent;
import cn.sybedor.android.utils.NetworkUtils;
import cn.sybedor.android.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class KscScheduleService implements ServiceComponent {
	private static final String LOG_TAG = "KscScheduleService";
	
	private static final String PREF_NAME = "IScheduleService";
	private static final String PREF_KEY_LATEST_TIME = "IScheduleService.LATEST_TIME";
	private static final String LATEST_TIME_PREFIX = "LATEST_TIME.";
	
	private static final String ACTION_SCHEDULE_EXECUTE = "IScheduleService.EXECUTE";
	/**
	 * Minimum gap of 10 minutes, in milliseconds, between productive batches in executeTask;
	 * setNextAlarm also never aims earlier than this.
	 */
	private static final int MIN_RUNNING_DURATION = 10 * 60 * 1000;
	/**
	 * Returned by needKeepService while a schedule thread is set.
	 */
	private static final int DELAY_MS = 60 * 1000;
	
	private final KscService mService;
	private AlarmManager mAlarmManager;
	private final PendingIntent mPendIntent;
	private final ArrayList<ServiceAction> mTasks = new ArrayList<ServiceAction>();
	private final SharedPreferences mPreference;
	
	ScheduleThread mScheduleThread = null;
	
	public KscScheduleService(KscService service) {
		mService = service;
		mPreference = mService.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);
		
		Intent intent = new Intent(mService, KscService.class);
		intent.setAction(ACTION_SCHEDULE_EXECUTE);
		// The request code is this instance's hashCode, and FLAG_UPDATE_CURRENT reuses one
		// PendingIntent, so cancel and set in setNextAlarm always act on the same alarm.
		mPendIntent = PendingIntent.getService(mService, this.hashCode(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private void doSchedule() {
		synchronized (this) {
			// A new thread starts only when none is recorded, so repeated alarms and connectivity
			// events do not stack threads.
			if (mScheduleThread == null) {
				mScheduleThread = new ScheduleThread(this);
				mScheduleThread.start();
			}
		}
	}
	
	/**
	 * Returns true only when at least one task succeeded; without a network, or within
	 * MIN_RUNNING_DURATION of the last productive batch, nothing runs.
	 */
	final boolean executeTask() {
		boolean changed = false;
		
		if (!NetworkUtils.isNetworkAvailable(mService)) {
			return false;
		}
		
		long now = TimeUtils.now();
		// With no stored time the default 0 makes the period huge, so the first call always passes
		// this gate.
		long period = now - mPreference.getLong(PREF_KEY_LATEST_TIME,
				0);
		if (period <= MIN_RUNNING_DURATION) {
			return false;
		}
		
		// Due tasks are gathered before any runs, so one task's slow execution does not change
		// which others are due in this batch.
		ArrayList<ServiceAction> validTasks = new ArrayList<ServiceAction>();
		for (ServiceAction task: mTasks) {
			if (task == null) {
				continue;
			}
			long latestRun = mPreference.getLong(getPrefKey(task),
					Long.MIN_VALUE);
			long validInterval = getValidInterval(task);
			
			if (latestRun + validInterval <= now) {
				validTasks.add(task);
			}
		}
		
		SharedPreferences.Editor edit = mPreference.edit();
		for (ServiceAction task: validTasks) {
			try {
				if (task.execute(mService)) {
					// Only a task that returns true gets its time stored; a false return or an
					// exception leaves it due on the next batch.
					edit.putLong(getPrefKey(task), TimeUtils.now());
					changed = true;
				}
			} catch (Throwable e) {
				Logger.warnWithError(LOG_TAG,
						"failed to execute " + task, e);
			}
		}
		
		// The batch time and every task time are committed together, and only if something
		// succeeded, so a batch of failures does not start the 10-minute gap.
		if (changed) {
			edit.putLong(PREF_KEY_LATEST_TIME, TimeUtils.now());
			edit.commit();
		}
		return changed;
	}
	
	private String getPrefKey(ServiceAction task) {
		// Keyed by class name, so two entries of the same class share one last-run time.
		return LATEST_TIME_PREFIX + task.getClass().getName();
	}
	
	private long getValidInterval(ServiceAction task) {
		long interval = task.getInterval();
		// Clamps to the range 1800000..2592000000 ms inclusive, e.g. a requested 60000 becomes
		// 1800000 and 3000000000 becomes 2592000000, with a warning.
		if (!(interval <= 2592000000L
				&& interval >= 1800000L)) {
			Logger.warn(LOG_TAG,
					"interval " + interval
					+ " is out of range,it must be < "
					+ "2592000000 and > "
					+ "1800000"
					+ "," + task);
			interval = Math.min(2592000000L,
					Math.max(1800000L, interval));
		}
		return interval;
	}
	
	public static String[] getDepends() {
		return new String[]{};
	}
	
	/**
	 * Appends to mTasks without clearing it; onDestroy is what empties the list.
	 */
	private void init() {
		BufferedReader input = null;
		try {
			AssetManager asset = mService.getAssets();
			input = new BufferedReader(new InputStreamReader(
					asset.open("schedule/tasks.ini")));
			String line;
			while ((line = input.readLine()) != null) {
				try {
					// Each line is trimmed and instantiated through its no-argument constructor; a
					// blank line, a missing class or one that is not a ServiceAction is logged and
					// skipped without stopping the loop.
					Class<?> clazz = Class.forName(
							line.trim());
					ServiceAction task = (ServiceAction) clazz
							.newInstance();
					if (task != null) {
						mTasks.add(task);
					}
				} catch (Throwable e) {
					Logger.errorWithThrowable(LOG_TAG,
							"Failed to load a ScheduleTask " + line, e);
				}
			}
		} catch (Exception e) {
			Logger.warnWithError(LOG_TAG,
					"Failed load \"assets/schedule/tasks.ini\" in asset "
					+ "for ScheduleService.", e);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * With no tasks, earliest stays Long.MAX_VALUE and no alarm is set.
	 */
	final void setNextAlarm() {
		long earliest = Long.MAX_VALUE;
		for (ServiceAction task: mTasks) {
			if (task == null) {
				continue;
			}
			long latestRun = mPreference.getLong(getPrefKey(task),
					Long.MIN_VALUE);
			long validInterval = getValidInterval(task);
			earliest = Math.min(earliest, latestRun + validInterval);
		}
		
		// Not before a run may follow the last one.
		earliest = Math.max(earliest, mPreference.getLong(PREF_KEY_LATEST_TIME, 0) + MIN_RUNNING_DURATION);
		if (earliest != Long.MAX_VALUE) {
			// Converts the wall-clock target into the elapsed-realtime base the alarm uses, e.g. a
			// target 5 minutes from now yields elapsedRealtime() plus 300000.
			long triggerAt = earliest - TimeUtils.now() + SystemClock.elapsedRealtime();
			mAlarmManager.cancel(mPendIntent);
			Logger.verbose(LOG_TAG, "set alarm " + TimeUtils.format(triggerAt));
			mAlarmManager.set(AlarmManager.ELAPSED_REALTIME,
					triggerAt, mPendIntent);
		}
	}
	
	@Override
	public synchronized long needKeepService() {
		return mScheduleThread == null ? 0 : DELAY_MS;
	}

	@Override
	public void onCreate() {
		mAlarmManager = (AlarmManager) mService.getSystemService(
				Context.ALARM_SERVICE);
		
		mService.registerActionListener(ACTION_SCHEDULE_EXECUTE, this);
		mService.registerEventListener(
				KscService.CONNECTIVITY_CHANGE, this);
	}

	@Override
	public void onDestroy() {
		mTasks.clear();
		mService.unregisterActionListener(ACTION_SCHEDULE_EXECUTE);
		mService.unregisterEventListener(
				KscService.CONNECTIVITY_CHANGE, this);
	}
	
	@Override
	public void onStart() {
		init();
		setNextAlarm();
	}
	
	@Override
	public void onEventSent(Intent intent) {
	}

	@Override
	public void onReceiveEvent(ServiceComponent sender, Intent intent) {
		if (KscService.CONNECTIVITY_CHANGE.equals(
				intent.getAction())) {
			if (NetworkUtils.isNetworkAvailable(mService)) {
				doSchedule();
			} else {
				// Without a network the pending alarm is dropped; the next connectivity change
				// with a network calls doSchedule.
				mAlarmManager.cancel(mPendIntent);
			}
		}
	}

	@Override
	public void onReceiveAction(Intent intent) {
		if (TextUtils.equals(ACTION_SCHEDULE_EXECUTE, intent.getAction())) {
			doSchedule();
		}
	}
}
