/*
 * Maps a small icon number to a drawable resource id through one static table, so a stored integer
 * can stand for an icon picture.
 */
package ru.talvenix.home.screens;

public final class IconTable {
    
    /**
     * There are sixty entries, at indices 0 to 59. An icon's number is its position in this array,
     * so inserting or reordering entries changes which picture every stored number shows.
     */
    static int icons[] = {R.drawable.icon_phone, R.drawable.icon_letter, R.drawable.icon_mail_e, 
    	    R.drawable.icon_book, R.drawable.icon_picture, R.drawable.icon_video,
    	    R.drawable.icon_camera, R.drawable.icon_music, R.drawable.icon_files,
    	    R.drawable.icon_map, R.drawable.icon_cassette, R.drawable.icon_radio,
    	    R.drawable.icon_sheet, R.drawable.icon_pencil, R.drawable.icon_text,
    	    R.drawable.icon_calculator, R.drawable.icon_news, R.drawable.icon_weather,
    	    R.drawable.icon_social, R.drawable.icon_diary, R.drawable.icon_home,
    	    R.drawable.icon_rotate, R.drawable.icon_star, R.drawable.icon_lock,
    	    R.drawable.icon_train, R.drawable.icon_alarmclock, R.drawable.icon_four,
    	    R.drawable.icon_search, R.drawable.icon_play, R.drawable.icon_game,
    	    R.drawable.icon_read, R.drawable.icon_settings, R.drawable.icon_globe,
    	    R.drawable.icon_ball, R.drawable.icon_talk, R.drawable.icon_tools,
    	    R.drawable.icon_graph, R.drawable.icon_market, R.drawable.icon_building,
    	    R.drawable.icon_smile, R.drawable.icon_city_map, R.drawable.icon_city_view,
    	    R.drawable.icon_city_geo, R.drawable.icon_city_weather, R.drawable.icon_stopwatch,
    	    R.drawable.icon_timer, R.drawable.icon_clock, R.drawable.icon_diskette,
    	    R.drawable.icon_table, R.drawable.icon_sound, R.drawable.icon_artist,
    	    R.drawable.icon_birthday, R.drawable.icon_telephone, R.drawable.icon_switch,
    	    R.drawable.icon_alphabet, R.drawable.icon_wire, R.drawable.icon_question,
    	    R.drawable.icon_guide, R.drawable.icon_person, R.drawable.icon_people};
    
    public static int getIconRes(int n) {
        // For example, 59 returns icon_people and 60 returns icon_transparent. A negative n passes
        // this test, and indexing then throws ArrayIndexOutOfBoundsException.
        if (n > 59)
            return R.drawable.icon_transparent;
        else return icons[n];
    }
}
