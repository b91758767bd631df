/*
 * Edits one saved device record passed in as extras. Only the name is an EditText; the password
 * can only be cleared, and ID and RSSI are shown as they came. Save writes the four fields joined
 * by "~" to SL<ID>.txt through myLib, and Remove deletes that file. Either action sets RESULT_OK
 * and closes only when the myLib call returns true, which is what makes BlueToothList reload.
 */
package com.evrenex.SmartLightB4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class BlueToothUpdate extends Activity {

    private MainActivity mActivity;
    private ListView pListView = null;
    private myClass myLib;
    private ImageButton iClear_Name,iClear_Password;
    private ImageButton ibtn_Connect,ibtn_Save,ibtn_Remove;
    private TextView txt_PassWord,txt_BlueTooth_ID;
    private TextView txt_RSSI;
    private EditText txt_BlueTooth_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetoothupdate);
        txt_PassWord = findViewById(R.id.txt_PassWord);
        txt_BlueTooth_ID = findViewById(R.id.txt_BlueTooth_ID);
        txt_RSSI = findViewById(R.id.txt_RSSI);
        txt_BlueTooth_Name = findViewById(R.id.txt_BlueTooth_Name);
        iClear_Password = findViewById(R.id.iClear_Password);
        ibtn_Connect = findViewById(R.id.ibtn_Connect);
        ibtn_Save = findViewById(R.id.ibtn_Save);
        iClear_Name = findViewById(R.id.iClear_Name);
        ibtn_Remove = findViewById(R.id.ibtn_Remove);
        // Missing extras give null, which TextView shows as empty text.
        Intent intent = new Intent(getIntent());
        txt_BlueTooth_ID.setText(intent.getStringExtra("BLUETOOTH_ID"));
        txt_BlueTooth_Name.setText(intent.getStringExtra("BLUETOOTH_NAME"));
        txt_PassWord.setText(intent.getStringExtra("PASS"));
        txt_RSSI.setText(intent.getStringExtra("RSSI"));
        // Selecting the whole name lets the first keystroke replace it.
        txt_BlueTooth_Name.selectAll();

        iClear_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing leaves an empty name, which Save still writes.
                txt_BlueTooth_Name.setText("");
            }
        });
        iClear_Password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_PassWord.setText("");
            }
        });

        ibtn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pId = txt_BlueTooth_ID.getText().toString();
                String pName = txt_BlueTooth_Name.getText().toString().replace("~", "");
                String pPass = txt_PassWord.getText().toString();
                String pRSSI = txt_RSSI.getText().toString();
                // Field order must match the readers: id~name~pass~rssi. A "~" typed into the name
                // is dropped, as it would shift every later field.
                String Data = pId + "~" + pName + "~" + pPass + "~" + pRSSI;
                // The file name comes from the ID, so saving overwrites the record the screen was
                // opened from; if the write fails the screen stays open with no message.
                if (myLib.Write_File("SL"+pId+".txt",Data)){
                    Toast.makeText(getApplicationContext(), R.string.Save_OK, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    // An empty intent suffices, as the caller only checks the result code.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
        ibtn_Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pId = txt_BlueTooth_ID.getText().toString();
                // Deletes by the same SL<ID>.txt name Save writes; on failure nothing is shown and
                // the screen stays.
                if (myLib.Delete_File("SL"+pId+".txt")){
                    Toast.makeText(getApplicationContext(), R.string.Dele_OK, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
    }

}
