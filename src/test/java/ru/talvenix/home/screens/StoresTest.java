/*
 * Exercises the launcher's stores under Robolectric: each one is built from the application
 * Context, and most come with seeded slots. Saving to a seeded id returns 1 and the row reads back
 * unchanged, while saving to an id outside the seeds returns 0 because nothing is inserted.
 * Further tests cover the single-row settings and weather stores, the recent-apps list and the
 * icon-number table.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Robolectric's application Context; every store in this class is constructed from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Derives all three text fields from the id, so record(2, 5) has title "Title2", name "Class2"
     * and package "pkg2". Two calls with the same arguments therefore hold the same field values.
     */
    private static ClockRecord record(int id, int picture) {
        return new ClockRecord(id, picture, "Title" + id, "Class" + id, "pkg" + id);
    }

    /**
     * Compares the five fields one by one, so a store that drops or swaps any column fails here.
     */
    private static void assertRecord(ClockRecord expected, ClockRecord actual) {
        assertEquals(expected.id, actual.id);
        assertEquals(expected.picture, actual.picture);
        assertEquals(expected.title, actual.title);
        assertEquals(expected.name, actual.name);
        assertEquals(expected.packageName, actual.packageName);
    }

    /**
     * Each tile store gets the same check: one save to a seeded id counts 1 and loads back whole.
     * Most stores then also try a nearby unseeded id that counts 0.
     */
    @Test
    public void tileStoresSeedTheirSlotsAndKeepWhatIsSaved() {
        ClockDatabase clocks = new ClockDatabase(context);
        // A seeded but unsaved slot already loads, with an empty title rather than a missing row.
        assertEquals("", clocks.loadClock(2).title);
        assertEquals(1, clocks.updateClock(record(2, 5)));
        assertRecord(record(2, 5), clocks.loadClock(2));
        assertEquals("only seeded rows are updated", 0, clocks.updateClock(record(3, 5)));

        ConnectivityDbHelper connectivity = new ConnectivityDbHelper(context);
        assertEquals(1, connectivity.saveItem(record(5, 7)));
        assertRecord(record(5, 7), connectivity.loadItem(5));
        assertEquals(0, connectivity.saveItem(record(6, 7)));

        DeviceDbHelper devices = new DeviceDbHelper(context);
        assertEquals(1, devices.saveDevice(record(7, 3)));
        assertRecord(record(7, 3), devices.loadDevice(7));
        assertEquals(0, devices.saveDevice(record(8, 3)));

        DockAppsDbHelper dockApps = new DockAppsDbHelper(context);
        assertEquals(1, dockApps.updateDockApp(record(11, 4)));
        assertRecord(record(11, 4), dockApps.getDockApp(11));
        assertEquals(0, dockApps.updateDockApp(record(12, 4)));

        FavoritesDbHelper favorites = new FavoritesDbHelper(context);
        assertEquals(1, favorites.saveFavorite(record(23, 9)));
        assertRecord(record(23, 9), favorites.loadFavorite(23));
        assertEquals(0, favorites.saveFavorite(record(24, 9)));

        FolderDbHelper folders = new FolderDbHelper(context);
        // Folder slot 47 exists before any save and loads with an empty title, like the clock
        // slots.
        assertEquals("", folders.loadFolderItem(47).title);
        assertEquals(1, folders.saveFolderItem(record(47, 2)));
        assertRecord(record(47, 2), folders.loadFolderItem(47));

        IconDatabase icons = new IconDatabase(context);
        assertEquals(1, icons.updateIcon(record(19, 33)));
        assertRecord(record(19, 33), icons.loadIcon(19));
        assertEquals(0, icons.updateIcon(record(20, 33)));

        PagesDatabase pages = new PagesDatabase(context);
        assertEquals("empty page tiles start at picture 255", 255, pages.loadPage(0).picture);
        assertEquals(1, pages.updatePage(record(19, 1)));
        assertRecord(record(19, 1), pages.loadPage(19));

        QuickDbHelper quick = new QuickDbHelper(context);
        // Shortcut slots are not seeded alike: slot 8 starts at picture 0 and slot 9 at picture 1.
        assertEquals(0, quick.loadShortcut(8).picture);
        assertEquals("slot 9 starts set", 1, quick.loadShortcut(9).picture);
        assertEquals(1, quick.updateShortcut(record(3, 6)));
        assertRecord(record(3, 6), quick.loadShortcut(3));

        TodayDatabase today = new TodayDatabase(context);
        assertEquals(1, today.saveTile(record(8, 12)));
        assertRecord(record(8, 12), today.loadTile(8));
        assertEquals(0, today.saveTile(record(9, 12)));

        TodayPageDatabase todayPage = new TodayPageDatabase(context);
        assertEquals(1, todayPage.updateEntry(record(3, 14)));
        assertRecord(record(3, 14), todayPage.loadEntry(3));
        assertEquals(0, todayPage.updateEntry(record(4, 14)));
    }

    /**
     * The same seed, save and reload contract, for stores that each use their own item type
     * instead of ClockRecord.
     */
    @Test
    public void otherRowStoresSeedTheirSlotsAndKeepWhatIsSaved() {
        ContactsDbHelper contacts = new ContactsDbHelper(context);
        // ContactItem arguments, as the reads below show, are id, contact URI, name, number and
        // photo URI.
        assertEquals(1, contacts.saveContact(new ContactItem(19, "content://c/1", "Ann", "123", "content://p/1")));
        ContactItem contact = contacts.loadContact(19);
        assertEquals("content://c/1", contact.contact);
        assertEquals("Ann", contact.name);
        assertEquals("123", contact.number);
        assertEquals("content://p/1", contact.uri);
        assertEquals(0, contacts.saveContact(new ContactItem(20, "", "", "", "")));

        DockDbHelper dock = new DockDbHelper(context);
        // Seeded dock slots 0 to 4 carry the same value as type and picture, so slot 2 starts with
        // type 4 and picture 4.
        int[] types = { 1, 2, 4, 3, 7 };
        for (int i = 0; i < 5; i++) {
            assertEquals(types[i], dock.getDockItem(i).type);
            assertEquals(types[i], dock.getDockItem(i).picture);
        }
        // Traced through the asserts below, DockItem(4, 0, 9, "a.B", "a") means id 4, type 0,
        // picture 9, name "a.B" and package "a".
        assertEquals(1, dock.updateDockItem(new DockItem(4, 0, 9, "a.B", "a")));
        DockItem item = dock.getDockItem(4);
        assertEquals(0, item.type);
        assertEquals(9, item.picture);
        assertEquals("a.B", item.name);
        assertEquals("a", item.packageName);

        HomeLeftDatabase left = new HomeLeftDatabase(context);
        // An unsaved left-home slot reads picture 255, the same empty value the pages store seeds.
        assertEquals(255, left.loadItem(4).picture);
        // HomeLeftItem arguments map to id 4, picture 3, color 6, title "T", name "a.B" and
        // package "a".
        assertEquals(1, left.saveItem(new HomeLeftItem(4, 3, 6, "T", "a.B", "a")));
        HomeLeftItem tile = left.loadItem(4);
        assertEquals(3, tile.picture);
        assertEquals(6, tile.color);
        assertEquals("T", tile.title);
        assertEquals("a.B", tile.name);
        assertEquals("a", tile.packageName);
        assertEquals(0, left.saveItem(new HomeLeftItem(5, 3, 6, "T", "a.B", "a")));

        NotesDatabase notes = new NotesDatabase(context);
        // A seeded note starts with font 1 before any text is stored.
        assertEquals(1, notes.findNote(11).font);
        assertEquals(1, notes.updateNote(new Note(11, 2, "milk")));
        assertEquals("milk", notes.findNote(11).text);
        assertEquals(2, notes.findNote(11).font);
        assertEquals(0, notes.updateNote(new Note(12, 2, "x")));

        ReminderStore reminders = new ReminderStore(context);
        // The reminder store holds one reminder and loads it without an id; its seeded flag is 0.
        assertEquals(0, reminders.loadReminder().flag);
        // The time 1234567890123 is beyond the int range, so reading it back equal shows the store
        // keeps the full long.
        assertEquals(1, reminders.updateReminder(new Reminder(0, "call", 2, 1, 1234567890123L)));
        Reminder reminder = reminders.loadReminder();
        assertEquals("call", reminder.text);
        assertEquals(2, reminder.font);
        assertEquals(1, reminder.flag);
        assertEquals(1234567890123L, reminder.time);

        TitlesDbHelper titles = new TitlesDbHelper(context);
        assertEquals(1, titles.saveTitle(new FolderData(3, 1, "Games")));
        assertEquals("Games", titles.loadTitle(3).title);
        assertEquals(0, titles.saveTitle(new FolderData(4, 1, "x")));

        CityStore cities = new CityStore(context);
        // Seeded cities 0 to 3 each need a zone label and a non-empty Olson zone id.
        for (int i = 0; i < 4; i++) {
            CityEntry city = cities.getCity(i);
            assertTrue("zone labels read as UTC ±hh:mm", city.timezoneName.matches("UTC [+-]\\d\\d:\\d\\d"));
            assertFalse(city.olsonName.isEmpty());
        }
        // Overwrites seeded slot 2, so both the name and the Olson id come back from the new
        // entry.
        CityEntry city = new CityEntry(2, "Paris", "France", "615702", "UTC +01:00", "Europe/Paris");
        assertEquals(1, cities.saveCity(city));
        assertEquals("Paris", cities.getCity(2).cityName);
        assertEquals("Europe/Paris", cities.getCity(2).olsonName);
    }

    /**
     * Settings live in one row: loading needs no id, and a save replaces all thirteen values at
     * once.
     */
    @Test
    public void settingsStoreKeepsAllThirteenSettings() {
        SettingsDatabase settings = new SettingsDatabase(context);
        HomeSettingsData seeded = settings.loadSettings();
        // Seeded defaults: all six boolean switches on, weather 0, font size 1 and landscape.
        assertTrue(seeded.headphones && seeded.stylus && seeded.today && seeded.measure && seeded.plug && seeded.internet);
        assertEquals(0, seeded.weather);
        assertEquals(1, seeded.fontSize);
        assertFalse(seeded.portrait);

        // Matched against the reads below: weather 240 is the fifth argument, back, now and widget
        // are arguments 10 to 12, and portrait is the last.
        assertEquals(1, settings.saveSettings(new HomeSettingsData(0, false, false, false, 240, false, 0, false, false, 1, 2, 3, true)));
        HomeSettingsData saved = settings.loadSettings();
        assertFalse(saved.headphones || saved.stylus || saved.today || saved.measure || saved.plug || saved.internet);
        assertEquals(240, saved.weather);
        assertEquals(0, saved.fontSize);
        assertEquals(1, saved.back);
        assertEquals(2, saved.now);
        assertEquals(3, saved.widget);
        assertTrue(saved.portrait);
    }

    /**
     * The weather row is seeded with woeid "2122265" and condition 3200 for both the current
     * weather and day 5.
     */
    @Test
    public void weatherStoreSeedsMoscowAndKeepsAFetch() {
        WeatherDatabase weather = new WeatherDatabase(context);
        PageSettings seeded = weather.loadWeather();
        assertEquals("2122265", seeded.woeid);
        assertEquals(3200, seeded.condition);
        assertEquals(3200, seeded.day5Cond);

        // The constructor sets id 0, city, country, woeid and time 1000. The forecast fields are
        // plain fields set afterwards, and all of them must come back from the stored row.
        PageSettings fetched = new PageSettings(0, "Oslo", "Norway", "862592", 1000L);
        fetched.condition = 26;
        fetched.current = 41;
        fetched.windDir = "180";
        fetched.day1High = 45;
        fetched.day5Low = 30;
        fetched.sunset = "4:01 pm";
        assertEquals(1, weather.updateWeather(fetched));
        PageSettings loaded = weather.loadWeather();
        assertEquals("Oslo", loaded.city);
        assertEquals(1000L, loaded.time);
        assertEquals(26, loaded.condition);
        assertEquals(41, loaded.current);
        assertEquals("180", loaded.windDir);
        assertEquals(45, loaded.day1High);
        assertEquals(30, loaded.day5Low);
        assertEquals("4:01 pm", loaded.sunset);
    }

    /**
     * Traced: adding apps 1 to 5 keeps the latest four, 2, 3, 4, 5. Re-adding app 3 drops its
     * earlier entry and appends it, which gives 2, 4, 5, 3.
     */
    @Test
    public void recentAppsKeepTheLastFourWithoutRepeats() {
        RecentAppsManager recent = RecentAppsManager.getInstance();
        // The manager comes from getInstance, so the list is emptied first to keep items from any
        // earlier use from shifting the expected order.
        recent.recentItems.clear();
        for (int i = 1; i <= 5; i++) {
            recent.addRecentApp("App" + i, "pkg" + i, "cls" + i);
        }
        recent.addRecentApp("App3", "pkg3", "cls3");
        assertEquals(4, recent.getItems().size());
        String[] order = { "cls2", "cls4", "cls5", "cls3" };
        for (int i = 0; i < 4; i++) {
            // Entries are ClockRecords whose name field holds the class name passed to
            // addRecentApp.
            assertEquals(order[i], ((ClockRecord) recent.getItems().get(i)).name);
        }
        assertEquals("App3", ((ClockRecord) recent.getItems().get(3)).title);
    }

    /**
     * Icon numbers 0 to 59 map to their own drawables, and every number from 60 up, including the
     * empty-slot value 255, maps to the transparent drawable.
     */
    @Test
    public void iconNumbersAbove59AreTransparent() {
        assertEquals(R.drawable.icon_phone, IconTable.getIconRes(0));
        assertEquals(R.drawable.icon_people, IconTable.getIconRes(59));
        assertEquals(R.drawable.icon_transparent, IconTable.getIconRes(60));
        assertEquals(R.drawable.icon_transparent, IconTable.getIconRes(255));
    }
}
