/*
 * Uploads four sport records for a logged-in user, then queries week and month totals through
 * ISportDataBiz. Each query's result is read from the SportDataCountEvent it posts on the
 * EventBus. The queries run first with a valid session, then again after the server ends all
 * sessions, when the failure actions and the server's message are expected.
 */
package com.quadavan.vanrun.biz;

import com.quadavan.vanrun.TestSupport;
import com.quadavan.vanrun.biz.impl.SportDataBizImpl;
import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.SportDataCount;
import com.quadavan.vanrun.entity.device.TreadmillDevice;
import com.quadavan.vanrun.event.SportDataCountEvent;
import com.quadavan.vanrun.host.ServerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Account calls without a screen, sport half: week and month totals and their failures. */
@RunWith(RobolectricTestRunner.class)
public class SportTotalsTest {

    /**
     * Filled by on(); next() clears it before each call and reads only its first element.
     */
    private final List<SportDataCountEvent> events = new ArrayList<>();

    @Subscribe
    public void on(SportDataCountEvent event) {
        events.add(event);
    }

    @Test
    public void weekAndMonthTotalsAndTheirFailures() throws Exception {
        final ServerStandIn server = TestSupport.startHost();
        TestSupport.logIn(server, "totals@vanrun.test");
        // Wednesday 7 and Monday 12 January, Tuesday 3 February 2026.
        int[][] days = {{0, 7}, {0, 12}, {0, 12}, {1, 3}};
        for (int[] day : days) {
            SportData data = new SportData();
            data.setStartTime(new GregorianCalendar(2026, day[0], day[1], 10, 0).getTimeInMillis());
            data.setTimeMinute(10);
            data.setCalory(100);
            // The record count is taken before each upload, and the loop waits until it grows, so
            // each upload has landed before the next one and before any query.
            final int before = server.records().size();
            SportDataBizImpl.getInstance().uploadSportData(new TreadmillDevice(), data, null);
            TestSupport.waitFor(() -> server.records().size() > before);
        }
        // Registering only after the uploads means only events posted from here on are collected.
        EventBus.getDefault().register(this);
        ISportDataBiz biz = SportDataBizImpl.getInstance();

        SportDataCountEvent week = next(() -> biz.querySportDataCountByWeek(new TreadmillDevice(), 0));
        assertEquals(SportDataCountEvent.ACTION_QUERY_BY_WEEK_SUCCESS, week.action);
        // Each week is keyed by its Monday: 7 January falls in the week of 5 January, and both 12
        // January records share one entry.
        assertEquals(Arrays.asList("20260105", "20260112", "20260202"), gtimes(week.sportDataCountList));
        // Two records of 100 calories and 10 minutes give 200 calories and 1200 for sport time,
        // which is 2 × 10 × 60, so time is totalled in seconds.
        assertEquals(200, week.sportDataCountList.get(1).getCalories());
        assertEquals(1200, week.sportDataCountList.get(1).getSportTime());

        SportDataCountEvent month = next(() -> biz.querySportDataCountByMonth(null, 0));
        assertEquals(SportDataCountEvent.ACTION_QUERY_BY_MONTH_SUCCESS, month.action);
        // Each month is keyed by its first day; January holds three of the four records, as
        // getScount shows.
        assertEquals(Arrays.asList("20260101", "20260201"), gtimes(month.sportDataCountList));
        assertEquals(3, month.sportDataCountList.get(0).getScount());

        // With every session ended, the same queries must post their failure actions, carrying the
        // server's message.
        server.endSessions();
        week = next(() -> biz.querySportDataCountByWeek(null, 0));
        assertEquals(SportDataCountEvent.ACTION_QUERY_BY_WEEK_FAILED, week.action);
        assertEquals("token invalid", week.message);
        month = next(() -> biz.querySportDataCountByMonth(null, 0));
        assertEquals(SportDataCountEvent.ACTION_QUERY_BY_MONTH_FAILED, month.action);
        assertEquals("token invalid", month.message);
    }

    /**
     * Clears the list, runs the call, and waits for the first event that arrives; any later events
     * are ignored.
     */
    private SportDataCountEvent next(Runnable call) throws Exception {
        events.clear();
        call.run();
        TestSupport.waitFor(() -> !events.isEmpty());
        return events.get(0);
    }

    private static List<String> gtimes(List<SportDataCount> counts) {
        List<String> gtimes = new ArrayList<>();
        for (SportDataCount count : counts) gtimes.add(count.getGtime());
        return gtimes;
    }
}
