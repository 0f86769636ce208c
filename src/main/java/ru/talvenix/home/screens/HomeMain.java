/*
 * Runs the launcher's home activity. onCreate first hashes the app's own signing certificate and
 * closes the activity if the hash fails a set of character checks. It then sets up a ViewPager of
 * fragments when the layout has one, wires five dock tiles to click handlers, and loads their data
 * from DockDbHelper. Dock slot data lives in homeItems, indexed 0–4, and every icon, edit and
 * launch goes through that list. Results from child activities arrive in onActivityResult, which
 * saves an edited slot, reapplies settings, acts on a menu choice, or forwards the code to one of
 * the pager's fragments. getSignatureHash must run before applySettings, since it clears the flag
 * that applySettings otherwise answers with finish().
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.a.a.b.a;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Extends the support FragmentActivity so the pager adapter can be given
 * getSupportFragmentManager().
 */
public class HomeMain extends FragmentActivity {

    /**
     * Slot whose editor is open; openEditor sets it and onActivityResult reads it for request 68
     * to choose which slot to overwrite.
     */
    int selectedIndex = 0;
    /**
     * Store for the five dock slots, read by index in loadHomeItems and written with
     * updateDockItem after an edit; it is built with this activity during field initialisation.
     */
    DockDbHelper dockStore = new DockDbHelper(this);
    /**
     * Holds DockItem objects at positions 0–4 in slot order; stays empty when the layout marks the
     * base variant, because loadHomeItems is then never called.
     */
    ArrayList homeItems = new ArrayList(5); // ячейки домашнего экрана
    HomeReceiver homeReceiver; // приёмник широковещательных сообщений

    HomePagerAdapter pagerAdapter; // адаптер для пейджеров
    ViewPager pager; // сам пейджер

    /**
     * Set to the activity itself in onCreate; the package lookup, the call in launchHomeItem and
     * receiver unregistering all go through it, so none of them may run before onCreate assigns
     * it.
     */
    private Context appContext;

    // режим работы кнопки "назад"
    int settingsMode = 0;

    // флаг для проверки целостности программы
    boolean exitAfterCheck = true;

    /**
     * Formats bytes as uppercase two-digit hex pairs joined by colons, e.g. bytes 0x0A and 0xFF
     * give "0A:FF"; n bytes yield 3n-1 characters and an empty array yields an empty string.
     */
    private static String toHexString(byte[] block) {
        StringBuilder buf = new StringBuilder(block.length * 2);

        int len = block.length;

        for (int i = 0; i < len; i++) {
            // байт в две шестнадцатеричные цифры
            String hex = Integer.toHexString(block[i]);
            // Integer.toHexString sign-extends negative bytes, so byte -1 becomes "ffffffff"; the
            // two checks below bring every result to exactly two digits.
            int hexLength = hex.length();
            // A single digit, e.g. byte 10 giving "a", is left-padded to "0a".
            if (hexLength == 1) {
                hex = "0" + hex;
            }
            // hexLength is measured before padding, so a padded value never reaches this branch;
            // eight-digit negatives keep their last two characters, "ffffff80" becoming "80".
            if (hexLength > 2) {
                hex = hex.substring(hexLength - 2, hexLength);
            }
            buf.append(hex.toUpperCase());
            // No separator after the last byte.
            if (i < len - 1) {
                buf.append(':');
            }
        }
        return buf.toString();
    }

    // установить картинку для ячейки на экране рабочего стола
    private void setDockIcon(DockItem dockItem, ImageView imageView) {
        // Type 0 is an ordinary app whose picture code is resolved through IconTable; any other
        // type uses the fixed built-in drawables below.
        if (dockItem.type == 0) {  // это обычное приложение
            imageView.setImageDrawable(getResources().getDrawable(
                    IconTable.getIconRes(dockItem.picture)));
        } else { // это встроенный экран лаунчера
            // Codes 1–8 pick dock_ drawables; codes 257–263 are the first seven shifted by 256 and
            // pick the matching icon_ drawables.
            switch (dockItem.picture) {
                case 1:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_phone));
                    break;
                case 2:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_office));
                    break;
                case 3:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_settings));
                    break;
                case 4:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_menu));
                    break;
                case 5:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_home));
                    break;
                case 6:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_telephone));
                    break;
                case 7:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_star));
                    break;
                case 8:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.dock_widget));
                    break;
                case 257:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_phone));
                    break;
                case 258:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_clock));
                    break;
                case 259:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_settings));
                    break;
                case 260:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_menu));
                    break;
                case 261:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_home));
                    break;
                case 262:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_telephone));
                    break;
                case 263:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_star));
                    break;
                // Any code not listed, including 0 and 264, falls back to icon_widget.
                default:
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_widget));
            }
        }
    }

    // обновить иконки домашнего экрана
    private void refreshHomeIcons() {
        // Needs homeItems to hold five entries, so loadHomeItems must have run first; list index k
        // maps to the homeIcon view numbered k+1.
        setDockIcon((DockItem) homeItems.get(0),
                (ImageView) findViewById(R.id.homeIcon1));
        setDockIcon((DockItem) homeItems.get(1),
                (ImageView) findViewById(R.id.homeIcon2));
        setDockIcon((DockItem) homeItems.get(2),
                (ImageView) findViewById(R.id.homeIcon3));
        setDockIcon((DockItem) homeItems.get(3),
                (ImageView) findViewById(R.id.homeIcon4));
        setDockIcon((DockItem) homeItems.get(4),
                (ImageView) findViewById(R.id.homeIcon5));
    }

    /**
     * Rebuilds homeItems with getDockItem(0) through getDockItem(4) in order, so list index equals
     * slot id; clearing first keeps a repeated call from growing the list past five.
     */
    private void loadHomeItems() {
        homeItems.clear();
        for (int i = 0; i < 5; i++) {
            // запрос информации о i-ом элементе
            DockItem item = dockStore.getDockItem(i);
            // нужно закинуть это всё в массив и обновить на экране
            homeItems.add(item);
        }
    }

    // проверка целостности установленной программы
    private String getSignatureHash() {
        // Stays null if the digest step throws, and null is then returned.
        String hash = null;
        // получить информацию о программе
        PackageManager pm = appContext.getPackageManager();
        String packagename = appContext.getPackageName();
        PackageInfo packageinfo = null;
        try {
            // GET_SIGNATURES fills packageinfo.signatures; only the first entry is hashed below.
            packageinfo = pm.getPackageInfo(packagename,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // взять подпись и получить её хэш SHA1
        byte[] signatures = packageinfo.signatures[0].toByteArray();
        // Clearing this flag is what stops applySettings from finishing the activity, so this
        // method has to run before applySettings.
        exitAfterCheck = false;
        // The signature bytes are parsed back into an X.509 certificate, and the certificate's
        // encoded form is what gets hashed.
        ByteArrayInputStream input = new ByteArrayInputStream(signatures);
        CertificateFactory cf = null;
        X509Certificate c = null;

        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        try {
            // SHA-1 yields 20 bytes, which toHexString turns into 59 characters: 40 hex digits and
            // 19 colons; onCreate checks for exactly that length.
            hash = toHexString(MessageDigest.getInstance("SHA1").digest(
                    c.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Applies the stored back-button mode and orientation; runs from onCreate and again when the
     * settings screen returns under request 51.
     */
    private void applySettings() {
        SettingsDatabase db = new SettingsDatabase(this);
        // settings.back goes straight into settingsMode, which onBackPressed reads; portrait true
        // locks the orientation, false lets the user choose.
        HomeSettingsData settings = db.loadSettings();
        // режим работы
        settingsMode = settings.back;
        // ориентация
        if (settings.portrait)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        // завершить работу, если проверки не пройдены
        if (exitAfterCheck)
            finish();
    }

    /**
     * Holds the most recently shown about dialog; each call to showAboutDialog replaces it with a
     * new one.
     */
    Dialog aboutDialog; // диалог "о программе"

    /**
     * Reached from the options menu and from menu result 3 in onActivityResult.
     */
    private void showAboutDialog() {
        aboutDialog = new Dialog(this);
        aboutDialog.setTitle(getResources().getString(
                R.string.app_name));
        // заполнить его формой из разметки
        LayoutInflater inflater = this.getLayoutInflater();
        LinearLayout aboutLayout = (LinearLayout) inflater.inflate(
                R.layout.about, null);
        aboutDialog.setContentView(aboutLayout);
        // обработчики кнопок
        AboutClickListener menuClick = new AboutClickListener(this);
        // One AboutClickListener instance serves both the mail and close buttons.
        View v = aboutLayout.findViewById(R.id.aboutMailto);
        v.setOnClickListener(menuClick);
        v = aboutLayout.findViewById(R.id.aboutClose);
        v.setOnClickListener(menuClick);
        // показать диалог
        aboutDialog.show();
    }

    /**
     * Sends the slot's current picture, name, package and type to DockbarEdit; the edited values
     * come back in onActivityResult under request 68.
     */
    final void openEditor(int itemIndex) {
        // Stored here because the result intent carries no slot index.
        selectedIndex = itemIndex;
        // получить данные ячейки и открыть активити редактирования
        DockItem dockItem = (DockItem) homeItems.get(itemIndex);
        Intent intent = new Intent(this.getBaseContext(), DockbarEdit.class);
        intent.putExtra("picture", dockItem.picture);
        intent.putExtra("name", dockItem.name);
        intent.putExtra("package", dockItem.packageName);
        intent.putExtra("type", dockItem.type);
        startActivityForResult(intent, 68);
    }

    // Функция запуска приложений с домашней панели
    final void launchHomeItem(int itemIndex) {
        // Only the upper bound is checked; indexes 0–4 match the five slots.
        if (itemIndex <= 4) { // индекс валидный
            DockItem item = (DockItem) homeItems.get(itemIndex); // получение элемента
            // Type 0 starts another app, types 1–8 open built-in screens, and any other value does
            // nothing.
            switch (item.type) { // смотрим, какой это тип
                case 0: // случай обычного приложения
                    // An app slot with an empty class name or package launches nothing; name is
                    // used as the activity class in the ComponentName.
                    if (!item.name.isEmpty() && !item.packageName.isEmpty()) // если всё нормально
                    {
                        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        launchIntent.setComponent(new ComponentName(item.packageName,
                                item.name));
                        // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own task rather
                        // than on top of the launcher's.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(launchIntent);
                    }
                    break;
                case 1: // Phone
                    Intent phoneIntent = new Intent(this.getBaseContext(),
                            ConnectivityScreen.class);
                    startActivity(phoneIntent);
                    break;
                case 2: // Today
                    Intent todayIntent = new Intent(this.getBaseContext(),
                            TodayScreen.class);
                    startActivity(todayIntent);
                    break;
                case 3: // Device
                    Intent deviceIntent = new Intent(this.getBaseContext(),
                            DeviceScreen.class);
                    startActivity(deviceIntent);
                    break;
                case 4: // Programs
                    // The boolean returned by a.a(appContext) picks the screen: true opens
                    // HomeProgramsMw, false opens HomePrograms.
                    if (a.a(appContext)) {
                        Intent programsIntent = new Intent(this.getBaseContext(),
                                HomeProgramsMw.class);
                        startActivity(programsIntent);
                    } else {
                        Intent programsIntent = new Intent(this.getBaseContext(),
                                HomePrograms.class);
                        startActivity(programsIntent);
                    }
                    break;
                case 5: // Home
                    // вызвать экран быстрого меню
                    Intent homeIntent = new Intent(this.getBaseContext(),
                            QuickMenu.class);
                    homeIntent.putExtra("start", 1);
                    startActivity(homeIntent);
                    break;
                case 6: // Телефон
                    startActivity(new Intent(this.getBaseContext(),
                            ContactsScreen.class));
                    break;
                case 7: // Избранное
                    startActivity(new Intent(this.getBaseContext(),
                            DockProgramsScreen.class));
                    break;
                case 8: // Виджеты
                    startActivity(new Intent(this.getBaseContext(),
                            DockWidgetScreen.class));
                    break;
            }

        }
    }

    // Функция обработки результатов..
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // если результат обработки - это успешно
        if (resultCode == Activity.RESULT_OK) {
            // если это код вызовов DockbarEdit
            if (requestCode == 68) {
                // Keeps a write to the store and list within the five slots.
                if (selectedIndex < 5) {
                    // получить индекс, подготовить данные
                    DockItem item = new DockItem();
                    item.id = selectedIndex;
                    // Defaults of 1 apply when DockbarEdit omits type or picture, giving a
                    // built-in slot with picture code 1.
                    item.type = data.getIntExtra("type", 1);
                    item.picture = data.getIntExtra("picture", 1);
                    item.name = data.getStringExtra("name");
                    item.packageName = data.getStringExtra("package");
                    // добавить запись в базу данных
                    dockStore.updateDockItem(item);
                    // обновить массив данных и сами картинки
                    homeItems.set(selectedIndex, item);
                    // Database, list and icons are all updated, so the next launch or edit sees
                    // the new slot without a reload.
                    refreshHomeIcons();
                }
                // если это код возврата из настроек
            } else if (requestCode == 51) {
                // The pager adapter exists only when the layout has a pager, hence the check
                // before refreshing its events and tiles fragments.
                if (pagerAdapter != null) {
                    pagerAdapter.eventsFragment.refresh();
                    pagerAdapter.tilesFragment.reloadTiles();
                }
                // применить настройки самого лаунчера (ориентация или авто-закрытие)
                applySettings();
                // если это код возврата из меню
            } else if (requestCode == 81) {
                // что вернулось, то и делаем
                switch (data.getIntExtra("result", 0)) {
                    // Results 1–4 match onOptionsItemSelected: settings, wallpaper, about and
                    // exit; any other value does nothing.
                    case 1: // настройки
                        startActivityForResult(new Intent(getBaseContext(), HomeSettings.class), 51);
                        break;
                    case 2: // обои
                        Intent wallpaperIntent = new Intent(getBaseContext(), WallpaperScreen.class);
                        wallpaperIntent.putExtra("menu", true);
                        startActivity(wallpaperIntent);
                        break;
                    case 3: // о лаунчере
                        showAboutDialog();
                        break;
                    case 4: // выход
                        finish();
                        break;
                }
            } else if (requestCode == 32) {
                // Codes 32, 96–100, 102 and 103 all go to the tiles fragment.
                pagerAdapter.tilesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 96) {
                pagerAdapter.tilesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 97) {
                pagerAdapter.tilesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 98) {
                pagerAdapter.tilesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 99) {
                pagerAdapter.tilesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 100) {
                pagerAdapter.tilesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 102) {
                pagerAdapter.tilesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 103) {
                pagerAdapter.tilesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 35) {
                // Codes 35, 22, 23 and 69 go to the widgets fragment.
                pagerAdapter.widgetsFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 22) {
                pagerAdapter.widgetsFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 23) {
                pagerAdapter.widgetsFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 69) {
                pagerAdapter.widgetsFragment.onActivityResult(requestCode, resultCode, data);
            } else {
                // Any other OK result goes to the events fragment; results other than RESULT_OK
                // are dropped for every request code.
                pagerAdapter.eventsFragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Mode 0, the default, opens RecentsScreen; any other stored mode sends the whole task to
        // the background instead of closing the home screen.
        if (settingsMode == 0)
            startActivity(new Intent(this.getBaseContext(), RecentsScreen.class));
        else
            moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main);
        // Must be assigned before getSignatureHash, which reaches the package manager through it.
        appContext = HomeMain.this;
        // проверка целостности программы
        String hash = getSignatureHash();
        boolean signatureValid = false;
        // Positions count the colons too: 0 and 1 are the first byte's two digits, 9 the fourth
        // byte's first digit, 12 the fifth byte's first, 22 the eighth byte's second, and 25 and
        // 34 the second digits of the ninth and twelfth bytes, which must be equal.
        if (hash.length() == 59) {
            if (hash.charAt(0) == '4') {
                if (hash.charAt(1) == '0') {
                    if (hash.charAt(9) == 'E') {
                        if (hash.charAt(22) == '0') {
                            if (hash.charAt(12) == '6') {
                                if (hash.charAt(25) == hash.charAt(34))
                                    signatureValid = true;
                            }
                        }
                    }
                }
            }
        }
        // finish() only marks the activity to close; the rest of onCreate still runs.
        if (!signatureValid)
            finish();
        // ViewPager есть не во всех вариантах разметки
        if (findViewById(R.id.pagerHomeMain) != null) {
            // Adapter and pager are created only when the layout includes the pager view;
            // otherwise pagerAdapter stays null.
            pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
            pager = (ViewPager) findViewById(R.id.pagerHomeMain);
            pager.setAdapter(pagerAdapter);
            // Opens on page index 1, and the offscreen limit keeps up to two pages on each side of
            // the current one alive.
            pager.setCurrentItem(1); // устанавливаем средний экран
            pager.setOffscreenPageLimit(2); // держим крайние экраны
            // программно установить ширину краёв в зависимости от плотности и разрешения
            DisplayMetrics metrics = new DisplayMetrics();
            // densityDpi from these metrics chooses the margin in the switch statements below.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Negative page margins make neighbouring pages overlap the current one by that many
            // pixels. In portrait the default of 89 scales with densityDpi/160: 240 dpi gives
            // 89×1.5≈133, 320 gives 178, 480 gives 267, 640 gives 356.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Layout markers are checked before density, so a base layout always gets -79 and
                // WVGA or HVGA -118, whatever the screen density.
                if (findViewById(R.id.defineBASE) != null)
                    pager.setPageMargin(-79);
                else if (findViewById(R.id.defineWVGA) != null || findViewById(R.id.defineHVGA) != null)
                    pager.setPageMargin(-118);
                else
                    switch (metrics.densityDpi) {
                        case 240:
                            pager.setPageMargin(-133);
                            break;
                        case 320:
                            pager.setPageMargin(-178);
                            break;
                        case 480:
                            pager.setPageMargin(-267);
                            break;
                        case 640:
                            pager.setPageMargin(-356);
                            break;
                        default:
                            // Any density not listed, e.g. 160 or 213, takes this value.
                            pager.setPageMargin(-89);
                    }
            } else {
                // Landscape HD layouts scale from 27 pixels the same way (240 dpi gives 40, 640
                // gives 108); HVGA uses -34 and any other layout no margin.
                if (findViewById(R.id.defineHD) != null)
                    switch (metrics.densityDpi) {
                        case 240:
                            pager.setPageMargin(-40);
                            break;
                        case 320:
                            pager.setPageMargin(-54);
                            break;
                        case 480:
                            pager.setPageMargin(-81);
                            break;
                        case 640:
                            pager.setPageMargin(-108);
                            break;
                        default:
                            pager.setPageMargin(-27);
                    }
                else if (findViewById(R.id.defineHVGA) != null)
                    pager.setPageMargin(-34);
                else
                    pager.setPageMargin(0);
            }
        }
        // обработчики нажатий
        HomeTileClickListener tileClickListener = new HomeTileClickListener(this);
        // в base-версии плитки рабочего стола не используются
        if (findViewById(R.id.defineBASE) == null) {
            // Tiles exist only in non-base layouts; one click listener and one long-click
            // listener, each built with this activity, serve all five tiles.
            findViewById(R.id.homeTile1).setOnClickListener(tileClickListener);
            findViewById(R.id.homeTile2).setOnClickListener(tileClickListener);
            findViewById(R.id.homeTile3).setOnClickListener(tileClickListener);
            findViewById(R.id.homeTile4).setOnClickListener(tileClickListener);
            findViewById(R.id.homeTile5).setOnClickListener(tileClickListener);
            // обработчики долгих нажатий
            HomeTileLongClickListener tileLongClickListener = new HomeTileLongClickListener(this);
            findViewById(R.id.homeTile1).setOnLongClickListener(tileLongClickListener);
            findViewById(R.id.homeTile2).setOnLongClickListener(tileLongClickListener);
            findViewById(R.id.homeTile3).setOnLongClickListener(tileLongClickListener);
            findViewById(R.id.homeTile4).setOnLongClickListener(tileLongClickListener);
            findViewById(R.id.homeTile5).setOnLongClickListener(tileLongClickListener);
            // загрузить данные о плитках и отобразить тайлы
            loadHomeItems();
            // Icons are drawn only after loadHomeItems has filled all five slots.
            refreshHomeIcons();
        }
        // создать приёмник
        if (homeReceiver == null)
            homeReceiver = new HomeReceiver(this);
        // применить настройки
        applySettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated home_menu show.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The null check and reset keep the receiver from being unregistered twice.
        if (homeReceiver != null) {
            // "анрегистрировать" приёмник
            appContext.unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Settings is started with request 51, so applySettings and the fragment refresh run when it
     * returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        // выбор пункта меню. наглядный обработчик
        switch (item.getItemId()) {
            case R.id.menu_settings: // настройки
                startActivityForResult(new Intent(this.getBaseContext(), HomeSettings.class), 51);
                break;
            case R.id.menu_wallpaper: // настройки обоев
                Intent wallpaperIntent = new Intent(this.getBaseContext(), WallpaperScreen.class);
                wallpaperIntent.putExtra("menu", true);
                startActivity(wallpaperIntent);
                break;
            case R.id.menu_about: // о лаунчере
                showAboutDialog();
                break;
            case R.id.menu_exit: // exit
                finish();
                break;
            default:
                break;
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

}
