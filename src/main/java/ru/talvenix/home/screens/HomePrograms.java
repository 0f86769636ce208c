package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HomePrograms extends Activity {
    ArrayList programs; // отображаемый список программ
    ArrayList allPrograms; // сохраненный список всех программ
    ProgramsAdapter adapter; // адаптер сетки программ
    GridView gridView; // сетка программ
    TextView allText; // подпись к кнопке "Все"
    TextView systemText; // подпись к кнопке "Системные"
    TextView downloadedText; // подпись к кнопке "Загруженные"
    ImageView allIcon; // иконка к кнопке "Все"
    ImageView systemIcon; // иконка к кнопке "Системные"
    ImageView downloadedIcon; // иконка к кнопке "Загруженные"
    int displayMode = 0; // режим отображения

    // фильтровать программы по типу
    final void filterPrograms(int listType) {
        // из сохранённого массива создаём фильтрованный
        if (allPrograms == null)
        // если сохранённого списка всех программ не существует
        {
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
            if (listType == 1 && currProgramInfo.flags == 0 ||
                    listType == 2 && currProgramInfo.flags == 1)
                continue;
            programs.add(currProgramInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_programs);
        // достанем режим отображения
        SettingsDatabase db = new SettingsDatabase(this);
        HomeSettingsData settings = db.loadSettings();
        displayMode = settings.fontSize;
        // загрузить из кэша программы
        ArrayList apps = AppCache.getInstance(getBaseContext()).getApps();
        // подготовить адаптер
        if (programs == null)
            programs = new ArrayList(apps.size());
        programs.clear();
        for (int i = 0; i < apps.size(); i++) {
            ProgramInfo app = (ProgramInfo) apps.get(i);
            programs.add(app);
        }
        adapter = new ProgramsAdapter(getLayoutInflater(), programs,
                displayMode);
        // адаптер готов
        gridView = (GridView) findViewById(R.id.gridHomePrograms);
        gridView.setAdapter(adapter);
        // установить количество колонок
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            gridView.setNumColumns(4);
        else {
            if (findViewById(R.id.homeProgramsBASE) != null)
                gridView.setNumColumns(4);
            else {
                if (findViewById(R.id.homeProgramsWVGA) != null)
                    gridView.setNumColumns(5);
                else
                    gridView.setNumColumns(6);
            }
        }
        // установить обработчик нажатий (в целом один для всех)
        HomeProgramClickListener itemClickListener = new HomeProgramClickListener(this);
        gridView.setOnItemClickListener(itemClickListener);
        // установить обработчик долгого нажатия
        HomeProgramLongClickListener itemLongClickListener = new HomeProgramLongClickListener(this);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        // найти текстовые подписи у панели
        allText = (TextView) findViewById(R.id.homeProgramsAllText);
        systemText = (TextView) findViewById(R.id.homeProgramsSystemText);
        downloadedText = (TextView) findViewById(R.id.homeProgramsDownloadedText);
        // найти иконки у панели
        allIcon = (ImageView) findViewById(R.id.homeProgramsAllIcon);
        systemIcon = (ImageView) findViewById(R.id.homeProgramsSystemIcon);
        downloadedIcon = (ImageView) findViewById(R.id.homeProgramsDownloadedIcon);
        // обработчики кнопок-фильтров
        HomeProgramsTabListener tabClickListener = new HomeProgramsTabListener(this);
        findViewById(R.id.homeProgramsAll).setOnClickListener(tabClickListener);
        findViewById(R.id.homeProgramsSystem).setOnClickListener(
                tabClickListener);
        findViewById(R.id.homeProgramsDownloaded).setOnClickListener(
                tabClickListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

}
