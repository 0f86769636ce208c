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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Lists contacts whose birthday is today, followed by those whose birthday is tomorrow. When
 * neither exists it shows a single placeholder row.
 */
public class BirthdayScreen extends Activity {

	ArrayList soonBirthdays;//список ближайших дней рождения
	ArrayList otherBirthdays;//завтрашние дни рождения

	ListView birthdayList;

	BirthdayAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.birthdays);

		//инициализация массивов
		if(soonBirthdays==null){soonBirthdays = new ArrayList(1);}
		soonBirthdays.clear();
		if(otherBirthdays==null){otherBirthdays = new ArrayList(0);}
		otherBirthdays.clear();

		int bdCount=0;

		//узнаем id и имена контактов
		ContentResolver cr = this.getContentResolver();
		String[] c_projection = new String[] { Contacts._ID, Contacts.DISPLAY_NAME };
		String c_selection = null;
		String[] c_selectionArgs = null;
		String c_sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC" ;
		Cursor contacts = cr.query(Contacts.CONTENT_URI, c_projection, c_selection, c_selectionArgs, c_sortOrder);
		// One birthday query runs per contact. A contact with several birthday rows yields one
		// item per row.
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
						// Rows whose DATA1 parses neither as yyyy-MM-dd nor as --MM-dd land in the
						// empty catch and are skipped.
						Date bDate=parseBirthday(sdf, bString);
						//проверяем день рождения: сегодня или завтра
						int bType=0; // 1-сегодня; 2-завтра
						Calendar cal = Calendar.getInstance();
						//смотрим сегодняшнюю дату
						int	todayMonth=cal.get(Calendar.MONTH);
						int	todayDay=cal.get(Calendar.DAY_OF_MONTH);
						//смотрим завтрашнюю дату
						cal.add(Calendar.DATE,1); //добавляем 1 день к сегодняшнему
						int		tomMonth=cal.get(Calendar.MONTH);
						int		tomDay=cal.get(Calendar.DAY_OF_MONTH);
						//возвращаем дату ДР
						cal.setTime(bDate);
						//проверка даты
						if (cal.get(Calendar.MONTH)==todayMonth && cal.get(Calendar.DAY_OF_MONTH)==todayDay){
							bType=1;
						}
						else if (cal.get(Calendar.MONTH)==tomMonth && cal.get(Calendar.DAY_OF_MONTH)==tomDay){
							bType=2;
						}
						else {
							//ДР не сегодня и не завтра - пропускаем
							continue;
						}
						//возвращаем дату ДР
						cal.setTime(bDate);
						//приводим к нормальному человеческому формату
						long time = bDate.getTime();
						// The shown date uses the device's date format and keeps the real birth
						// year when one is stored, otherwise the current year.
						java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
						String timeString = dateFormat.format(time);
						//создаем экземпляр ItemInfo
						ItemInfo bdayItem = new ItemInfo(bdCount, cName, timeString, cId, bType);
						//добавляем полученный ДР в соотв-ий массив
						if (bType==1){soonBirthdays.add(bdayItem);}
						else {otherBirthdays.add(bdayItem);}//bType==2
						// bdCount counts only today and tomorrow matches, so 0 means nothing will
						// be listed.
						bdCount++;
					} catch (ParseException e) {}
				}
			}
			birthdays.close();
		}
		contacts.close();

		//и в конце выводим
		if (bdCount==0){
			// The placeholder has type 0 and an empty date and contact id.
			ItemInfo sorry = new ItemInfo(1,getResources().getString(R.string.birthdays_null),"","",0);
			soonBirthdays.add(sorry);
		}
		// Tomorrow's items are appended after today's, so today's birthdays come first.
		if (!otherBirthdays.isEmpty()){
			for (int bId=0;bId<otherBirthdays.size();bId++){
				soonBirthdays.add(otherBirthdays.get(bId));
			}
		}

		adapter= new BirthdayAdapter(getLayoutInflater(),soonBirthdays);//добавляем массив ближайших ДР в адаптер, который будет выводить все ближайшие ДР

		birthdayList = (ListView) findViewById(R.id.listBirthdays);
		birthdayList.setAdapter(adapter);

		//-----прозрачная кнопка--------
		BirthdayScreenClickListener bsClickListener = new BirthdayScreenClickListener(this);
		View transparent = findViewById(R.id.birthdaysTransparent);
		transparent.setOnClickListener(bsClickListener);
		//-----листенеры кликов-----
		BirthdayItemClickListener itemListener = new BirthdayItemClickListener (this);
		birthdayList.setOnItemClickListener(itemListener);

	}

	static Date parseBirthday(SimpleDateFormat sdf, String s) throws ParseException {
		try {
			return sdf.parse(s);
		} catch (ParseException e) {
			// Birthday stored without a year as --MM-dd
			return new SimpleDateFormat("yyyy--MM-dd").parse(Calendar.getInstance().get(Calendar.YEAR) + s);
		}
	}

	@Override
	protected void onStop () {
		super.onStop();
		// Finishing in onStop closes the screen once it is left, so every visit rebuilds the list
		// in onCreate.
		finish();
	}

}
