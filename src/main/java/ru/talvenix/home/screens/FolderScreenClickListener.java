/*
 * Handles the folder activity's buttons. The background closes the folder, and rename opens
 * MenuScreen for a result. Add opens the program picker while the folder holds fewer than 12
 * items; otherwise it shows a folder-full alert.
 */
package ru.talvenix.home.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class FolderScreenClickListener implements View.OnClickListener {
	
	final FolderScreen screen;
	
	FolderScreenClickListener(FolderScreen screen) {
		this.screen = screen;
	}

	  @Override
	  public void onClick(View v)
	  {
	    switch(v.getId()) {
	    	case R.id.folderTransparent:
	    		screen.finish();
	    		break;
	    	case R.id.folderIconRename:
	    		//переименование папки
	    		Intent intent = new Intent(screen.getBaseContext(), MenuScreen.class);
		   		intent.putExtra("menu", 9); 
		    	screen.startActivityForResult(intent, 49);
	    		break;
	    	case R.id.folderIconAdd:
	    		//добавление приложения в папку
	    		if(screen.items.size() < 12)
	    			screen.showAllProgramsDialog();
	    		else {
					//если папка заполнена, то приложение не добавляется и программа уведомляет об этом пользователя
	    			AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
	    			builder.setTitle(screen.title);
	    			builder.setMessage(R.string.folder_full);
	    			builder.setIcon(screen.getResources().getDrawable(R.drawable.folder_icon));
	    			builder.setCancelable(true);
	    			builder.setNegativeButton(R.string.close, null);
	    			builder.show();
	    		}
	    		break;
	    }
	  }
}
