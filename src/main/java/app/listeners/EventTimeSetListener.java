/*
 * Writes the hour and minute picked in a time dialog into a shared Calendar and shows that time as
 * 12-hour text on the events screen.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.torvibex.beanibazarhelpline.activities.AddEditEvents;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EventTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AddEditEvents events;
    /**
     * The calendar comes from the caller and is changed in place, so its date fields stay as they
     * were and only hour and minute change.
     */
    public final Calendar calendar;
    public EventTimeSetListener(AddEditEvents events,Calendar calendar){
        this.events = events;
        this.calendar = calendar;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
        calendar.set(Calendar.MINUTE,minute);
        // With "hh:mm a", hourOfDay 14 and minute 5 become "02:05 PM", with the AM/PM marker in
        // the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String time = sdf.format(calendar.getTime());
        events.eventTimeTv.setText(time);
    }
}
