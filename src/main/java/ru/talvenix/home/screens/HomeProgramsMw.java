/*
 * Shows a grid of launchable apps, with an extra tab for apps that declare multi-window support.
 * onCreate fills programs from AppCache, builds a ProgramsAdapter over that list, and wires the
 * grid and four filter tabs to listener objects built with this activity. loadPrograms and
 * filterPrograms both rewrite programs in place, and the first call of either copies its contents
 * into allPrograms, which later filtering reads from. isMultiwindowInstalled checks for a fixed
 * helper package and showInstallDialog prompts with install and cancel buttons. The activity
 * finishes in onStop, so each visit rebuilds the list from the cache.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.a.a.b.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeProgramsMw extends Activity {
    ArrayList programs; // отображаемый список программ
    ArrayList allPrograms; // сохраненный список всех программ
    ProgramsAdapter adapter; // адаптер сетки программ
    GridView gridView; // сетка программ
    TextView allText; // подпись к кнопке "Все"
    TextView systemText; // подпись к кнопке "Системные"
    TextView downloadedText; // подпись к кнопке "Загруженные"
    TextView multiwindowText; // подпись к кнопке "Поддерживающие"
    ImageView allIcon; // иконка к кнопке "Все"
    ImageView systemIcon; // иконка к кнопке "Системные"
    ImageView downloadedIcon; // иконка к кнопке "Загруженные"
    ImageView multiwindowIcon; // иконка к кнопке "Поддерживающие"
    boolean multiwindowInstalled = false; // установлена ли программа-служба поддержки MW'а
    a installer;
    /**
     * Set to this activity in onCreate.
     */
    Context context; // контекст
    /**
     * Copied from the stored font-size setting and passed to ProgramsAdapter.
     */
    int displayMode = 0; // режим отображения

    // загрузить список программ с поддержкой многооконности
    final void loadPrograms() {
        // Snapshot of the cached list, taken only on the first call of this method or
        // filterPrograms; later filtering therefore returns to the full cached list, not the
        // multi-window subset built below.
        if (allPrograms == null) // если сохранённого списка всех программ не существует
        {
            allPrograms = new ArrayList();
            allPrograms.clear();
            for (int i = 0; i < programs.size(); i++) {
                ProgramInfo programInfo = (ProgramInfo) programs.get(i);
                allPrograms.add(programInfo);
            }
        }
        // загрузить отсортированный список программ
        PackageManager packageManager = getPackageManager();
        // Queries every activity with MAIN and LAUNCHER, the set a home screen shows, then sorts
        // them by display label.
        Intent check = new Intent(Intent.ACTION_MAIN, null);
        check.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = packageManager.queryIntentActivities(check,
                0);
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(
                packageManager));
        if (infos != null) {
            int countOfList = infos.size();
            if (programs == null)
                programs = new ArrayList(countOfList);
            // Emptied in place and refilled, since the adapter was built around this list.
            programs.clear();
            // проверяем, есть ли в списке тестируемые приложения
            for (int i = 0; i < countOfList; i++) {
                ProgramInfo newApp = new ProgramInfo();
                // занесём данные
                ResolveInfo info = (ResolveInfo) infos.get(i);
                String packageName = info.activityInfo.applicationInfo.packageName;
                // Packages in this fixed list of seventeen names are accepted without reading
                // their metadata.
                boolean forceSupport = (packageName.equals("com.samsung.everglades.video")
                        || packageName.equals("com.sec.android.gallery3d")
                        || packageName.equals("com.android.browser")
                        || packageName.equals("com.google.android.apps.maps")
                        || packageName.equals("com.sec.android.app.music")
                        || packageName.equals("com.android.mms")
                        || packageName.equals("com.android.chrome")
                        || packageName.equals("com.android.email")
                        || packageName.equals("com.google.android.gm")
                        || packageName.equals("com.google.android.talk")
                        || packageName.equals("com.google.android.apps.books")
                        || packageName.equals("com.google.android.music")
                        || packageName.equals("com.google.android.videos")
                        || packageName.equals("com.android.vending")
                        || packageName.equals("com.google.android.youtube")
                        || packageName.equals("com.sec.android.app.snotebook")
                        || packageName.equals("com.sec.chaton")
                );
                // Any other package must set one of two boolean metadata flags to true; a missing
                // bundle, a missing package or a null reference skips the app through continue.
                if (!forceSupport) {
                    // получить доп. инфу
                    Bundle bundleInfo = null;
                    try {
                        ApplicationInfo applicationInfo = getPackageManager()
                                .getApplicationInfo(
                                        info.activityInfo.applicationInfo.packageName,
                                        PackageManager.GET_META_DATA);
                        if (applicationInfo.metaData == null) {
                            continue;

                        } else {
                            bundleInfo = applicationInfo.metaData;

                        }
                        // getBoolean returns false for an absent key, so an app with metadata but
                        // neither key is skipped.
                        if (!bundleInfo.getBoolean("com.sec.android.support.multiwindow") &&
                                !bundleInfo.getBoolean("com.samsung.android.sdk.multiwindow.enable")) {
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    } catch (NullPointerException npe) {
                        continue;
                    }
                }


                // Only accepted apps reach here; each becomes a ProgramInfo with label, icon,
                // package, class and a launch intent using NEW_TASK and RESET_TASK_IF_NEEDED,
                // added in sorted order.
                newApp.label = info.loadLabel(packageManager);
                newApp.setLauncherIntent(
                        new ComponentName(
                                info.activityInfo.applicationInfo.packageName,
                                info.activityInfo.name),
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                newApp.icon = info.activityInfo.loadIcon(packageManager);
                newApp.packageName = info.activityInfo.applicationInfo.packageName;
                newApp.className = info.activityInfo.name;
                // добавить в массив
                programs.add(newApp);
            }
        }

    }

    // фильтровать программы по типу
    final void filterPrograms(int listType) {
        // из сохранённого массива создаём фильтрованный
        if (allPrograms == null) // если сохранённого списка всех программ не существует
        {
            // Same first-call snapshot as loadPrograms; once taken, allPrograms is never rebuilt
            // here.
            allPrograms = new ArrayList();
            allPrograms.clear();
            for (int i = 0; i < programs.size(); i++) {
                ProgramInfo programInfo = (ProgramInfo) programs.get(i);
                allPrograms.add(programInfo);
            }
        }
        // очистить текущее отображение
        programs.clear();
        for (int i = 0; i < allPrograms.size(); i++) {
            ProgramInfo currProgramInfo = (ProgramInfo) allPrograms.get(i);
            // Type 1 drops entries with flags 0 and type 2 drops entries with flags 1; any other
            // type, e.g. 0, keeps every entry, and entries with other flag values pass all types.
            if (listType == 1 && currProgramInfo.flags == 0 ||
                    listType == 2 && currProgramInfo.flags == 1)
                continue;
            programs.add(currProgramInfo);
        }
    }

    // проверка установлена ли программа, обрабатывающая вызовы поддержки MW'а

    final boolean isMultiwindowInstalled() {
        // A NameNotFoundException for this fixed package name means it is absent and gives false.
        String found = "ru.talvenix.utility.multiwindow";
        boolean ret;
        try {
            getPackageManager().getPackageInfo(found, PackageManager.GET_META_DATA);
            ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Cancelable, so back or an outside tap closes it; Install goes to MwInstallClickListener and
     * Cancel to DialogCancelListener, both given this activity.
     */
    final void showInstallDialog() {
        // подсказка о том, что нужно установить
        AlertDialog installDialog = new AlertDialog.Builder(HomeProgramsMw.this).create();
        String dialogMessage = getResources().getString(
                R.string.mw_utility);
        installDialog.setTitle(getResources().getString(R.string.programs_multiwindow));
        installDialog.setMessage(dialogMessage);
        installDialog.setCancelable(true);
        installDialog.setIcon(getResources().getDrawable(
                R.drawable.programs_multiwindow));
        installDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.install), new MwInstallClickListener(this));
        installDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogCancelListener(this));
        installDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_programs_mw);

        installer = new a(this);
        context = this;

        // достанем режим отображения
        SettingsDatabase db = new SettingsDatabase(this);
        HomeSettingsData settings = db.loadSettings();
        displayMode = settings.fontSize;

        // загрузить из кэша программы
        ArrayList apps = AppCache.getInstance(getBaseContext()).getApps();
        // подготовить адаптер
        if (programs == null)
            programs = new ArrayList(apps.size());
        // The cached apps are copied entry by entry into programs; clearing first matters only if
        // programs already held items.
        programs.clear();
        for (int i = 0; i < apps.size(); i++) {
            ProgramInfo app = (ProgramInfo) apps.get(i);
            programs.add(app);
        }
        // Built over programs itself, which is why later methods change that list in place rather
        // than replacing it.
        adapter = new ProgramsAdapter(getLayoutInflater(), programs,
                displayMode);
        // адаптер готов
        gridView = (GridView) findViewById(R.id.gridHomeProgramsMw);
        gridView.setAdapter(adapter);
        // установить количество колонок
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            gridView.setNumColumns(4);
        else
            gridView.setNumColumns(6);
        // установить обработчик нажатий (в целом один для всех)
        MwItemClickListener itemClickListener = new MwItemClickListener(this);
        // One listener instance serves every grid cell; both listeners are built with this
        // activity.
        gridView.setOnItemClickListener(itemClickListener);
        // установить обработчик долгого нажатия
        MwItemLongClickListener itemLongClickListener = new MwItemLongClickListener(this);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        // найти текстовые подписи у панели
        allText = (TextView) findViewById(R.id.homeProgramsMwAllText);
        systemText = (TextView) findViewById(R.id.homeProgramsMwSystemText);
        downloadedText = (TextView) findViewById(R.id.homeProgramsMwDownloadedText);
        multiwindowText = (TextView) findViewById(R.id.homeProgramsMwMultiwindowText);
        // найти иконки у панели
        allIcon = (ImageView) findViewById(R.id.homeProgramsMwAllIcon);
        systemIcon = (ImageView) findViewById(R.id.homeProgramsMwSystemIcon);
        downloadedIcon = (ImageView) findViewById(R.id.homeProgramsMwDownloadedIcon);
        multiwindowIcon = (ImageView) findViewById(R.id.homeProgramsMwMultiwindowIcon);
        // обработчики кнопок-фильтров
        MwTabClickListener tabClickListener = new MwTabClickListener(this);
        // One MwTabClickListener serves all four filter tabs.
        findViewById(R.id.homeProgramsMwAll).setOnClickListener(tabClickListener);
        findViewById(R.id.homeProgramsMwSystem).setOnClickListener(tabClickListener);
        findViewById(R.id.homeProgramsMwDownloaded).setOnClickListener(tabClickListener);
        findViewById(R.id.homeProgramsMwMultiwindow).setOnClickListener(tabClickListener);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps the activity out of the back stack; the next visit runs onCreate
        // again and reloads from AppCache.
        finish();
    }
}
