/*
 * Switches an alarm row on or off, or opens its settings screen when the row has no info text yet.
 * The state is kept in step in three places: the ViewHolder's enabled flag, the adapter's
 * alarmItems map under "alarmStarted", and the stored alarm through AlarmList.updateAlarm.
 */
package org.zalravia.alarmlady;

import android.view.View;

import org.zalravia.config.AppConfig;

class AlarmToggleClickListener implements View.OnClickListener {

    final AlarmList.AlarmAdapter adapter;


    AlarmToggleClickListener(final AlarmList.AlarmAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The holder is read from the view's tag, so each bound checkbox must carry its ViewHolder
        // there.
        final AlarmList.AlarmAdapter.ViewHolder holder = (AlarmList.AlarmAdapter.ViewHolder) v.getTag();

        if (holder.enabled) {
            holder.enabled = false;
            adapter.alarmItems.get(holder.position).put("alarmStarted", holder.enabled);
            // Without "woodro" in the package name the method returns here. By then the flag and
            // map entry have changed, but the row has not been restyled and the service has not
            // been restarted.
            if (AppConfig.packageName.contains("woodro")) {
                AlarmList.updateAlarm(holder.alarmId, adapter.alarmList, holder.enabled, true);
            } else
                return;

            v.setBackgroundResource(R.drawable.cha);
            holder.titleView.setTextColor(adapter.alarmList.closeTextColor);
            holder.infoView.setTextColor(adapter.alarmList.closeTextColor);
        } else {
            if (0 < holder.infoView.getText().length()) {
                holder.enabled = true;
                adapter.alarmItems.get(holder.position).put("alarmStarted", holder.enabled);
                if (AppConfig.packageName.contains("woodro")) {
                    AlarmList.updateAlarm(holder.alarmId, adapter.alarmList, holder.enabled, true);
                } else {
                    return;
                }
                v.setBackgroundResource(R.drawable.gou);
                holder.titleView.setTextColor(adapter.alarmList.openTextColor);
                holder.infoView.setTextColor(adapter.alarmList.openTextColor);
            } else {
                // an alarm without info text has not been set up yet, so open its settings
                final Integer alarmNumToCall = holder.alarmId;
                adapter.alarmList.settingIntent.putExtra("AlarmNum", alarmNumToCall);
                // The settings screen is started for a result under requestCodeSetting, and the
                // row stays disabled.
                adapter.alarmList.startActivityForResult(adapter.alarmList.settingIntent, AppConfig.requestCodeSetting);
            }
        }

        // Reached after a completed toggle or after opening settings, never after the early
        // returns.
        if (adapter.alarmList.notificationEnabled) {
            adapter.alarmList.startBackgroundService();
        }
    }
}
