/*
 * Tests the Mine screen (UserDataCenterActivity) and the day-records screen (SportDataActivity)
 * against ServerStandIn. Runs are first uploaded through SportDataBizImpl; the screens are then
 * built from the Intents that were recorded, and the results are read from view texts, adapter
 * items and, through reflection, private fields of the chart view and the activity. Server round
 * trips are awaited with TestSupport.waitFor polling a condition, while Picasso and toast delivery
 * are driven by idling the main Looper. Two tests set the activity's current year and month, or
 * call getShowDateStr and changeDate directly, so that labels and bounds around a year end do not
 * depend on today's date.
 */
package com.quadavan.vanrun.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.TestSupport;
import com.quadavan.vanrun.biz.impl.SportDataBizImpl;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.SportDataCount;
import com.quadavan.vanrun.entity.device.TreadmillDevice;
import com.quadavan.vanrun.host.ServerStandIn;
import com.quadavan.vanrun.ui.activity.AboutUsActivity;
import com.quadavan.vanrun.ui.activity.MainActivity;
import com.quadavan.vanrun.ui.activity.SportDataActivity;
import com.quadavan.vanrun.ui.activity.UserDataCenterActivity;
import com.quadavan.vanrun.ui.adapter.SportDataCountAdapter;
import com.quadavan.vanrun.ui.view.ChartLineSportReportView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import joanzapata.android.BaseAdapterHelper;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.quadavan.vanrun.TestSupport.click;
import static com.quadavan.vanrun.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine: the month chart, the day list, a day's records, the month arrows and About us. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {

    /**
     * Robolectric's application instance, used as the context for Intents and for the adapter
     * under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mineShowsTheMonthChartTheDayListAndADaysRecords() throws Exception {
        final ServerStandIn server = TestSupport.startHost();
        TestSupport.logIn(server, "mine@vanrun.test");
        Calendar today = Calendar.getInstance();
        // Setting the hour to 1 keeps the second run of the day, one hour later, on the same
        // calendar date as the first.
        today.set(Calendar.HOUR_OF_DAY, 1);
        Calendar earlier = (Calendar) today.clone();
        // Forty days back always lands in an earlier month, one or two months before today,
        // because no month has more than 31 days; for example 5 March minus 40 days is 24 January.
        earlier.add(Calendar.DATE, -40);
        File face = File.createTempFile("face", ".png");
        // The head image from the resources is copied to a temp file, uploaded as the user's
        // avatar, and awaited until the current user has a head image URL, so that the Mine screen
        // has a server image to load.
        Files.copy(Paths.get("src/main/res/drawable/head_image.png"), face.toPath(), StandardCopyOption.REPLACE_EXISTING);
        UserInfoBizImpl.getInstance().modifyUserHeadImage(face);
        TestSupport.waitFor(() -> UserInfoBizImpl.getInstance().getCurrentUserInfo().getHeadImg() != null);
        // One run on the earlier day and two runs today: today's step total is 1200 + 800 = 2000
        // and its calories are 50 + 30 = 80.
        upload(server, earlier.getTimeInMillis(), 500, 40);
        upload(server, today.getTimeInMillis(), 1200, 50);
        upload(server, today.getTimeInMillis() + 3600000, 800, 30);

        // MainActivity is started with the param_device_info extra set to the default treadmill
        // device, the way it is opened after connecting.
        Intent run = new Intent(app, MainActivity.class).putExtra("param_device_info", TreadmillDevice.createDefaultDevice());
        Activity main = Robolectric.buildActivity(MainActivity.class, run).setup().get();
        click(main, R.id.mMineView);
        ActivityController<UserDataCenterActivity> mineScreen = Robolectric.buildActivity(
                UserDataCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final UserDataCenterActivity mine = mineScreen.get();
        final StickyListHeadersListView list = (StickyListHeadersListView) mine.findViewById(R.id.mListDataView);
        // Two daily totals are expected: one for the earlier day and one for today.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // The avatar comes from the server (Picasso's delivery waits on the clock).
        final ImageView head = (ImageView) mine.findViewById(R.id.mHeadImageView);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The check compares the drawable's simple class name, so the test never references
            // Picasso's drawable type directly; each poll first advances the main Looper by 100
            // ms.
            return head.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });

        // Daily totals, oldest first; the chart holds this month's days up to today, steps first.
        SportDataCountAdapter adapter = (SportDataCountAdapter) list.getAdapter();
        // Totals use the yyyyMMdd form that day() produces; item 1 is today, summing both of
        // today's runs.
        assertEquals(day(earlier), adapter.getItem(0).getGtime());
        assertEquals(2000, adapter.getItem(1).getSpeeds());
        assertEquals(monthLabel(today, 0), text(mine, R.id.mDateTextView));
        // The month list holds only days inside the shown month, so the earlier day, at least one
        // month back, is left out.
        assertEquals(1, mine.sportDataMonthList.size());
        assertTrue(mine.findViewById(R.id.mStepLayout).isSelected());
        ChartLineSportReportView chart = (ChartLineSportReportView) mine.findViewById(R.id.mChartLineSportReportView);
        List<?> points = (List<?>) field(chart, "listData");
        // The chart has one point per day from the 1st through today, so on the 15th it holds 15
        // points; the last point is today's step total.
        assertEquals(today.get(Calendar.DATE), points.size());
        assertEquals(2000f, field(points.get(points.size() - 1), "sportSteps"));
        assertEquals(2, ((List<?>) field(chart, "mCurrentDaySport")).size());
        click(mine, R.id.mTimeLayout);
        // Choosing the time metric switches the chart's private mode field to 1.
        assertEquals(1, field(chart, "mode"));

        // The list: one header per day, each row in the chosen metric.
        click(mine, R.id.mListButtton);
        assertEquals(View.GONE, mine.findViewById(R.id.mChartLayout).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Choosing calories makes each row show that day's calorie total: 40 for the earlier day
        // and 80 for today.
        click(mine, R.id.mCaloryLayout);
        ListView rows = list.getWrappedList();
        // Each row's view holds the row, then its day header.
        assertEquals(Arrays.asList("40 kcal", header(earlier), "80 kcal", header(today)), texts(rows));

        // Tapping today opens its records in calories.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Activity day = Robolectric.buildActivity(SportDataActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        final ListView records = (ListView) day.findViewById(R.id.mListView);
        // The screen waits until both of today's records are rendered as rows.
        TestSupport.waitFor(() -> records.getChildCount() == 2);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each record row shows its start time and its calories, in upload order, with the second
        // run one hour later.
        assertEquals(Arrays.asList(time.format(today.getTime()), "50 kcal",
                time.format(today.getTimeInMillis() + 3600000), "30 kcal"), texts(records));

        // Arrows: back at most six months, forward never past this month.
        int back = months(today) - months(earlier);
        View left = mine.findViewById(R.id.mLeftImageView), right = mine.findViewById(R.id.mRightImageView);
        assertEquals(View.GONE, right.getVisibility());
        int clicks = 0;
        // The loop clicks left until the arrow hides. When the count reaches back, the shown month
        // is the earlier day's, so the month list starts with that day and the chart has no
        // records for the current day.
        while (left.getVisibility() == View.VISIBLE) {
            click(mine, R.id.mLeftImageView);
            if (++clicks == back) {
                assertEquals(day(earlier), mine.sportDataMonthList.get(0).getGtime());
                assertNull(field(chart, "mCurrentDaySport"));
            }
        }
        // The left arrow hides after exactly six clicks, and the label then shows the month six
        // back.
        assertEquals(6, clicks);
        assertEquals(monthLabel(today, -6), text(mine, R.id.mDateTextView));
        // Each right click undoes one left step until the right arrow hides again at this month,
        // which brings the counter back to zero.
        while (right.getVisibility() == View.VISIBLE) {
            click(mine, R.id.mRightImageView);
            clicks--;
        }
        assertEquals(0, clicks);
        assertEquals(monthLabel(today, 0), text(mine, R.id.mDateTextView));

        // An earlier day's records, opened over My Data and closed with Back, leave the chart
        // with today's.
        mineScreen.pause();
        // Row 0 is the earlier day, which has a single record.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        ActivityController<SportDataActivity> earlierDay = Robolectric.buildActivity(SportDataActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        final ListView earlierRecords = (ListView) earlierDay.get().findViewById(R.id.mListView);
        TestSupport.waitFor(() -> earlierRecords.getChildCount() == 1);
        earlierDay.get().onBackPressed();
        earlierDay.pause().stop().destroy();
        mineScreen.resume();
        // After returning, selecting steps must redraw the chart with today's two records, not the
        // earlier day's one.
        click(mine, R.id.mStepLayout);
        assertEquals(2, ((List<?>) field(chart, "mCurrentDaySport")).size());
    }

    @Test
    public void aRecordOnTheFirstIsNotCountedInTheMonthBefore() throws Exception {
        ServerStandIn server = TestSupport.startHost();
        TestSupport.logIn(server, "first@vanrun.test");
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        first.set(Calendar.HOUR_OF_DAY, 1);
        upload(server, first.getTimeInMillis(), 500, 40);
        final UserDataCenterActivity mine = Robolectric.buildActivity(UserDataCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> mine.sportDataMonthList.size() == 1);
        click(mine, R.id.mLeftImageView);
        assertEquals(0, mine.sportDataMonthList.size());
    }

    @Test
    public void aFailedDayQueryIsAskedAgainOnce() throws Exception {
        ServerStandIn server = TestSupport.startHost();
        TestSupport.logIn(server, "again@vanrun.test");
        // After endSessions the test expects each day query to end in a token invalid toast.
        server.endSessions();
        ShadowToast.reset();
        Robolectric.buildActivity(SportDataActivity.class, new Intent(app, SportDataActivity.class)
                .putExtra("param_time", new Date())).setup();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 2);
        // The waits of roughly 300 ms while draining the main Looper give any further request time
        // to fail and toast, so a count of exactly two shows that the failed query was asked again
        // only once.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("token invalid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsTheAppNameAndVersion() throws Exception {
        TestSupport.logIn(TestSupport.startHost(), "about@vanrun.test");
        Activity mine = Robolectric.buildActivity(UserDataCenterActivity.class).setup().get();
        click(mine, R.id.mAboutUsTextView);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        // The app name and version are expected in one TextView, on two lines.
        assertTrue(texts(about.getWindow().getDecorView()).contains("VanRun\nVersion 1.0"));
    }

    @Test
    public void monthLabelAndBoundsAroundDecember() throws Exception {
        TestSupport.startHost();
        UserDataCenterActivity mine = Robolectric.buildActivity(UserDataCenterActivity.class).setup().get();
        // Months passed to getShowDateStr count from 1, and it also sets the shown month's start
        // to the 1st of that month and its end to the 1st of the next. GregorianCalendar months
        // count from 0, so (2026, 11, 1) is 1 December 2026, and December's end rolls over to 1
        // January 2027.
        assertEquals("2026/12 - 2027/01", mine.getShowDateStr(2026, 12));
        assertEquals(new GregorianCalendar(2026, 11, 1).getTimeInMillis(), mine.mShowMonthStartTime);
        assertEquals(new GregorianCalendar(2027, 0, 1).getTimeInMillis(), mine.mShowMonthEndTime);
        assertEquals("2026/11 - 2026/12", mine.getShowDateStr(2026, 11));
        assertEquals(new GregorianCalendar(2026, 11, 1).getTimeInMillis(), mine.mShowMonthEndTime);
        assertEquals("2026/09 - 2026/10", mine.getShowDateStr(2026, 9));
        assertEquals(new GregorianCalendar(2026, 8, 1).getTimeInMillis(), mine.mShowMonthStartTime);
    }

    @Test
    public void arrowsStopSixMonthsBackAcrossTheYear() throws Exception {
        TestSupport.startHost();
        UserDataCenterActivity mine = Robolectric.buildActivity(UserDataCenterActivity.class).setup().get();
        // Today is taken as March 2027, shown from the month after it so that March is on screen.
        field(mine, "mCurrentYear", 2027);
        field(mine, "mCurrentMonth", 3);
        mine.changeDate(0, 2027, 4);
        View left = mine.findViewById(R.id.mLeftImageView), right = mine.findViewById(R.id.mRightImageView);
        // Today's month is on screen, so the right arrow starts hidden.
        assertEquals(View.GONE, right.getVisibility());
        List<String> labels = new ArrayList<>();
        while (left.getVisibility() == View.VISIBLE) {
            click(mine, R.id.mLeftImageView);
            labels.add(text(mine, R.id.mDateTextView));
            // The right arrow stays visible after every step back.
            assertEquals(View.VISIBLE, right.getVisibility());
        }
        // There are six labels, from February 2027 back across the year end to September 2026, six
        // months before the March taken as today.
        assertEquals(Arrays.asList("2027/02 - 2027/03", "2027/01 - 2027/02", "2026/12 - 2027/01",
                "2026/11 - 2026/12", "2026/10 - 2026/11", "2026/09 - 2026/10"), labels);
    }

    @Test
    public void adapterSectionsFollowRunsOfEqualDays() {
        List<SportDataCount> days = new ArrayList<>();
        for (String gtime : new String[]{"20261210", "20261210", "20261212", "20261215"}) {
            SportDataCount count = new SportDataCount();
            count.setGtime(gtime);
            days.add(count);
        }
        SportDataCountAdapter adapter = new SportDataCountAdapter(app, R.layout.item_sport_data_list,
                new ArrayList<SportDataCount>()) {
            public String formatTimeHeaderString(String gtime) {
                return gtime;
            }

            protected void convert(BaseAdapterHelper helper, SportDataCount item) {
            }
        };
        adapter.replaceAll(days);
        // Sections are the distinct day strings, in list order, with the duplicate 20261210 merged
        // into one.
        assertEquals(Arrays.asList("20261210", "20261212", "20261215"), Arrays.asList(adapter.getSections()));
        assertEquals(0, adapter.getSectionForPosition(1));
        assertEquals(1, adapter.getSectionForPosition(2));
        assertEquals(2, adapter.getSectionForPosition(3));
        // Section 1 starts at row 2. Past the last section (9) the result is the last row, 3, and
        // a negative section gives row 0.
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(3, adapter.getPositionForSection(9));
        assertEquals(0, adapter.getPositionForSection(-1));
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // Rows on the same day share a header id, and the id is the gtime read as a number.
        assertEquals(20261212L, adapter.getHeaderId(2));
    }

    /** One treadmill run through the app's own upload, waited for. */
    private static void upload(final ServerStandIn server, long start, int steps, int calories) throws Exception {
        // The server's record count is taken before the upload so the wait can tell when this run
        // arrives, with a null callback in place of a listener.
        final int before = server.records().size();
        SportData data = new SportData();
        data.setStartTime(start);
        data.setDistance(1.5);
        data.setTimeMinute(10);
        // The steps value is passed through setPace. The tests read it back as the day's speeds
        // total and as the chart's sportSteps, while distance and duration are the same for every
        // run.
        data.setPace(steps);
        data.setCalory(calories);
        SportDataBizImpl.getInstance().uploadSportData(new TreadmillDevice(), data, null);
        TestSupport.waitFor(() -> server.records().size() > before);
    }



    /** The texts of the shown views, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible view adds nothing and its children are not visited. Buttons are TextViews
        // and count; children are walked depth-first in index order.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String day(Calendar calendar) {
        // Same yyyyMMdd form as the gtime of the daily totals.
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    private static String header(Calendar calendar) {
        // Same MM/dd/yyyy form as the day headers in the list.
        return new SimpleDateFormat("MM/dd/yyyy").format(calendar.getTime());
    }

    private static int months(Calendar calendar) {
        // A month index for subtracting months across years; for example December 2026 gives 24323
        // and January 2027 gives 24324, a difference of 1.
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    /** "yyyy/MM - yyyy/MM" of the month `shift` months from the given one and the month after. */
    private static String monthLabel(Calendar calendar, int shift) {
        Calendar month = (Calendar) calendar.clone();
        month.set(Calendar.DATE, 1);
        // For 15 March 2027 and a shift of -6, the label is "2026/09 - 2026/10".
        month.add(Calendar.MONTH, shift);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        String from = format.format(month.getTime());
        month.add(Calendar.MONTH, 1);
        return from + " - " + format.format(month.getTime());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void field(Object owner, String name, int value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // setInt requires the field to be an int.
        field.setInt(owner, value);
    }
}
