package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Lists every contact birthday. sourceBirthdays holds the same items in load order so sorting can
 * be undone.
 */
public class BirthdaysScreen extends Activity {

	ArrayList allBirthdays;//список дней рождения для вывода
	ArrayList sourceBirthdays;//оригинальный нетронутый массивчик

	ListView birthdayList;

	BirthdayAdapter adapter;

	boolean hasBirthdays=true;

	/**
	 * Restores the contact-name load order by refilling the list with the same item objects from
	 * sourceBirthdays.
	 */
	final void resetList() {
		allBirthdays.clear();
		for (int bId=0;bId<sourceBirthdays.size();bId++){
			allBirthdays.add(sourceBirthdays.get(bId));
		}
	}

	/**
	 * Sorts only allBirthdays in place, leaving sourceBirthdays for resetList.
	 */
	final void sortByDate() {
		Collections.sort(allBirthdays, new BirthdayComparator(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.birthdays_all);

		//инициализация массивов
		if(allBirthdays==null){allBirthdays = new ArrayList(1);}
		allBirthdays.clear();
		if(sourceBirthdays==null){sourceBirthdays = new ArrayList(1);}
		sourceBirthdays.clear();

		int bdCount=0;

		//узнаем id и имена контактов
		ContentResolver cr = this.getContentResolver();
		String[] c_projection = new String[] { Contacts._ID, Contacts.DISPLAY_NAME };
		String c_selection = null;
		String[] c_selectionArgs = null;
		String c_sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC" ;
		Cursor contacts = cr.query(Contacts.CONTENT_URI, c_projection, c_selection, c_selectionArgs, c_sortOrder);
		while (contacts.moveToNext()) {
			String cId = contacts.getString(contacts.getColumnIndex(Contacts._ID));
			String cName = contacts.getString(contacts.getColumnIndex(Contacts.DISPLAY_NAME));

			//теперь смотрим ДР контакта по ID, если нет - погнали дальше
			String[] b_projection = new String[] { Data.DATA1, Data.DATA2, Data.MIMETYPE };
			String b_selection = Data.DATA2 + "=" + Event.TYPE_BIRTHDAY
					+ " and " + Data.MIMETYPE + " = '"
					+ Event.CONTENT_ITEM_TYPE + "' and " + Data.CONTACT_ID
					+ " = " + cId;
			String[] b_selectionArgs = null;
			String b_sortOrder = Data.DISPLAY_NAME;
			Cursor birthdays
                    = cr.query(Data.CONTENT_URI, b_projection, b_selection, b_selectionArgs, b_sortOrder);
			if (birthdays.getCount() > 0) {
				while (birthdays.moveToNext()) {
					String bString = birthdays.getString(birthdays.getColumnIndex(Data.DATA1));//берем ДР
					//преобразовываем из строки в дату
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date bDate=BirthdayScreen.parseBirthday(sdf, bString);
						//преобразовываем дату ДР в число для сортировки
						Calendar cal = Calendar.getInstance();
						cal.setTime(bDate);
						//приводим к нормальному человеческому формату
						long time = bDate.getTime();
						java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
						// timeString keeps the real birth year for display; only the sort key is
						// changed.
						String timeString = dateFormat.format(time);
						//переносим ДР в один и тот же год для сортировки
						cal.setTimeInMillis(time);
						// Moving every date into one year makes the key compare month and day
						// only. Keys for 1985-03-02 and 2001-03-01 both fall in 2014, with March 1
						// first. A Feb 29 birthday becomes Mar 1, since 2014 has no Feb 29.
						cal.set(Calendar.YEAR, 2014);
						time=cal.getTimeInMillis();
						//создаем экземпляр ItemInfo
						ItemInfo bdayItem = new ItemInfo(bdCount, cName, timeString, cId, time);
						//добавляем созданный бдейчик в массивы
						allBirthdays.add(bdayItem);
						sourceBirthdays.add(bdayItem);
						bdCount++;
					} catch (ParseException e) {}
				}
			}
			birthdays.close();
		}
		contacts.close();

		//и в конце выводим
		if (bdCount==0){
			// The placeholder has sort key 0 and goes only into allBirthdays, so sourceBirthdays
			// stays empty.
			ItemInfo sorry = new ItemInfo(1,getResources().getString(R.string.birthdays_null),"","",0);
			allBirthdays.add(sorry);
			TextView bdayName=(TextView)findViewById(R.id.birthdaysName);
			// Alpha 0x80 dims the name header to half-transparent white; hasBirthdays records the
			// empty state.
			bdayName.setTextColor(0x80ffffff);
			hasBirthdays=false;
		}

		adapter= new BirthdayAdapter(getLayoutInflater(),allBirthdays);//добавляем массив всех ДР в адаптер, который будет выводить все ДР

		birthdayList = (ListView) findViewById(R.id.listBirthdays);
		birthdayList.setAdapter(adapter);

		//-----прозрачная кнопка--------
		BirthdaysClickListener bClickListener = new BirthdaysClickListener(this); //находим все элементы
		View transparent = findViewById(R.id.birthdaysTransparent); //один раз
		View btn_name = findViewById(R.id.birthdaysName); //в противном
		View	btn_date = findViewById(R.id.birthdaysDate); //случае
		transparent.setOnClickListener(bClickListener);//листенер будет
		btn_name.setOnClickListener(bClickListener); //создавать экземпляр
		btn_date.setOnClickListener(bClickListener);//каждый раз
		//-----листенеры кликов-----
		BirthdaysItemClickListener itemListener2 = new BirthdaysItemClickListener (this);
		birthdayList.setOnItemClickListener(itemListener2);

	}

	@Override
	protected void onStop () {
		super.onStop();
		// Finishing in onStop closes the screen once it is left, so every visit reloads the
		// contacts.
		finish();
	}

}
