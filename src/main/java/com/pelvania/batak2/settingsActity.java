/*
 * Lets the user edit a stored integer preference, gameNumber, which defaults to 7. onCreate shows
 * the saved value in a text field. The button's click handler parses the field, stores the result
 * in the default shared preferences, shows a confirmation toast and closes the screen.
 */
package com.pelvania.batak2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class settingsActity extends Activity {
    
	Button kaydetButton;
	EditText numOfHand;
	int oldNumOfHand;
	String tempGameNumber;
	settingsActity address;
	SharedPreferences app_preferences;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Kept so that the anonymous click listener below can finish this activity.
        address=this;
        kaydetButton=(Button) findViewById(R.id.button1);
        numOfHand=(EditText) findViewById(R.id.editText1);
  
        app_preferences =
        PreferenceManager.getDefaultSharedPreferences(this);
        oldNumOfHand=app_preferences.getInt("gameNumber", 7);
        numOfHand.setText(Integer.toString(oldNumOfHand));


       kaydetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tempGameNumber=numOfHand.getText().toString();
				
				
					try {
						oldNumOfHand=Integer.parseInt(tempGameNumber);
					} catch (NumberFormatException e) {
						// Non-numeric or empty text returns without saving, so the screen stays
						// open and the stored preference is left as it was.
						return;
					}
					// A negative entry is stored as its absolute value, so -5 becomes 5.
					if(oldNumOfHand<0) oldNumOfHand=oldNumOfHand*-1;
				
				
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putInt("gameNumber", oldNumOfHand);
				// commit writes synchronously, so the new value is stored before the toast appears
				// and the activity finishes.
				editor.commit();
				
		    	Toast msg= Toast.makeText(getApplicationContext(),"Ayarlar kaydedildi." , Toast.LENGTH_SHORT);
		    	msg.show();

				 address.finish();
			}

		});
        
	}
  

}
