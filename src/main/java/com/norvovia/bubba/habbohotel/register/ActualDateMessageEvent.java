/*
 * Answers a request for the server's current date with a "Bc" message that holds the day, month
 * and year joined by hyphens and ends with separator 1.
 */
package com.norvovia.bubba.habbohotel.register;

import com.norvovia.bubba.habbohotel.messages.ClientMessage;
import com.norvovia.bubba.habbohotel.messages.IMessageEvent;
import com.norvovia.bubba.habbohotel.messages.ServerMessage;
import com.norvovia.bubba.network.ConnectionHandled;

import java.util.Calendar;

public class ActualDateMessageEvent implements IMessageEvent {

    @Override
    public void invoke(ConnectionHandled session, ClientMessage clientMessage) {
        // Uses the JVM's default time zone and locale, so the date follows the server's clock, not
        // the client's.
        Calendar calendar = Calendar.getInstance();
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int year = calendar.get(Calendar.YEAR);

        ServerMessage calendarMessage = new ServerMessage("Bc");
        // Numbers go out as plain decimal text without zero padding, so a single-digit day or
        // month is one character.
        calendarMessage.appendValue(String.valueOf(day));
        calendarMessage.appendValue("-");
        calendarMessage.appendValue(String.valueOf(month));
        calendarMessage.appendValue("-");
        calendarMessage.appendValue(String.valueOf(year));
        calendarMessage.appendSeparator1();
        session.send(calendarMessage);
    }

}
