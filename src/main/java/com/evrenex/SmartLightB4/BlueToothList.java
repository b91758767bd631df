/*
 * Lists the saved devices for editing. BlueTooth_ListView reads each file in MainActivity.PATH
 * whose name starts with SL, splits it on "~" into ID, name, password and RSSI, and fills a fresh
 * adapter. A tap opens BlueToothUpdate for a result with the row's four fields, and a RESULT_OK
 * reply reruns BlueTooth_ListView so saved or deleted records show.
 */
package com.evrenex.SmartLightB4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class BlueToothList extends Activity {
    /**
     * Key that matches the literal BlueToothUpdate reads the ID from.
     */
    private static final String BLUETOOTH_ID = "BLUETOOTH_ID";
    /**
     * Ties Return_Value's request to the reload in onActivityResult.
     */
    private static final int REQUEST_DEVICE_UPT = 21;       //device update
    private ListView pListView = null;
    private ListViewAdapter mAdapter = null;
    private myClass myLib;
    private MainActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetoothlist);
        pListView = findViewById(R.id.bluetoothlist_list);
        // BlueTooth_ListView makes and sets its own adapter, so this one is replaced at once.
        mAdapter = new ListViewAdapter(this);
        BlueTooth_ListView();
    }

    private void BlueTooth_ListView()
    {
        String[] myFiles;
        // A fresh adapter on every call is what clears the old rows when the list reloads after an
        // update; adding to the old one would duplicate them.
        mAdapter = new ListViewAdapter(this);

        pListView.setAdapter(mAdapter);
        //Device Read
        File dir = new File(MainActivity.PATH);
        if (dir.isDirectory())
        {
            myFiles = dir.list();
            // An empty folder adds nothing; a missing one is skipped by the directory test.
            if (myFiles.length > 0) {
                for (int i = 0; i < myFiles.length; i++) {
                    // Each SL file yields one row, readable or not.
                    if(myFiles[i].substring(0,2).equals("SL")) {
                        String BL_PIN_ID = "";
                        String BL_PIN_NAME = "";
                        String BL_PASS = "";
                        String BL_RSSI = "";
                        if (myLib.File_Exists(myFiles[i])) {
                            String pin_data = myLib.Read_File(myFiles[i]);
                            // The -1 keeps trailing empty fields: "01~Desk~1234~" gives four.
                            String[] Data = pin_data.split("~", -1);
                            // All four fields are required; a three-field record such as
                            // 01~Desk~1234 fails this test and still adds a blank row.
                            if (Data.length > 3) {
                                BL_PIN_ID = Data[0];
                                BL_PIN_NAME = Data[1];
                                BL_PASS = Data[2];
                                BL_RSSI = Data[3];
                            } else {
                                BL_PIN_NAME = "";
                            }
                        }
                        mAdapter.addItem(BL_PIN_ID, BL_PIN_NAME, BL_PASS, BL_RSSI);
                    }
                }
            }
        }

        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto mListData, since rows are never filtered.
                ListData mData = mAdapter.mListData.get(position);
                Return_Value(mData.BlueTooth_ID, mData.BlueTooth_Name, mData.PASS, mData.RSSI);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DEVICE_UPT:
                // Backing out of BlueToothUpdate gives RESULT_CANCELED, so the list is rebuilt
                // only after a save or delete.
                if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_DEVICE_UPT)){
                    BlueTooth_ListView();
                }
                break;
        }

    }

    /**
     * Caches row views in the row's tag for recycled rows.
     */
    private class ViewHolder {
        public ImageView vBlueTooth;
        public TextView vBlueTooth_ID;
        public TextView vBlueTooth_Name;
        public ImageView vAntena;
    }

    public class ListData {
        public String BlueTooth_ID;
        public String BlueTooth_Name;
        public String PASS;
        public String RSSI;
        public ListData(String mBlueTooth_ID,String mBlueTooth_Name,String mPASS, String mRSSI) {
            BlueTooth_ID = mBlueTooth_ID;
            BlueTooth_Name = mBlueTooth_Name;
            PASS = mPASS;
            RSSI = mRSSI;
        }
    }

    private class ListViewAdapter extends BaseAdapter
    {
        private Context mContext = null;
        private ArrayList<ListData> mListData = new ArrayList<ListData>();
        public ListViewAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }
        @Override public int getCount() { return mListData.size(); }
        @Override public Object getItem(int position) { return mListData.get(position); }
        @Override public long getItemId(int position) { return position;}

        /**
         * Does not notify the list; BlueTooth_ListView sets the fresh adapter on the list first
         * and adds all rows before the list next lays out.
         */
        public void addItem(String BlueTooth_ID,String BlueTooth_Name, String PASS,String mRSSI) {
            ListData addInfo = new ListData(BlueTooth_ID,BlueTooth_Name,PASS,mRSSI);
            addInfo.BlueTooth_ID = BlueTooth_ID;
            addInfo.BlueTooth_Name = BlueTooth_Name;
            addInfo.PASS = PASS;
            addInfo.RSSI = mRSSI;
            mListData.add(addInfo);
        }

        public void Remove(int position){
            mListData.remove(position);
            dataChange();
        }

        public void dataChange(){
            // Goes through the activity's field, which holds this adapter after
            // BlueTooth_ListView.
            mAdapter.notifyDataSetChanged();
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View itemView = convertView;
            if (itemView == null)
            {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.bluetoothlist_list, null);
                holder.vBlueTooth = itemView.findViewById(R.id.BlueTooth);
                holder.vBlueTooth_ID = itemView.findViewById(R.id.BlueTooth_ID);
                holder.vBlueTooth_Name = itemView.findViewById(R.id.BlueTooth_Name);
                holder.vAntena = itemView.findViewById(R.id.Antena);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ListData mData = mListData.get(position);
            holder.vBlueTooth.setImageResource(R.drawable.bluetooth);
            holder.vBlueTooth_ID.setText(mData.BlueTooth_ID);
            holder.vBlueTooth_Name.setText(mData.BlueTooth_Name);
            // The antenna is always drawn with three bars here; the RSSI field is not shown.
            holder.vAntena.setImageResource(R.drawable.ic_rssi_3_bars);
            return itemView;
        }

        public int removeAllView() {
            return 0;
        }
    }

    /**
     * Always returns true; the result comes back to onActivityResult under REQUEST_DEVICE_UPT.
     */
    private boolean Return_Value(String mBlueTooth_ID, String mBlueTooth_Name, String mPASS,String mRSSI){
        Intent intent = new Intent(this, BlueToothUpdate.class);
        // Extras use the same four keys that BlueToothChoice returns and BlueToothUpdate reads.
        intent.putExtra(BLUETOOTH_ID, mBlueTooth_ID);
        intent.putExtra("BLUETOOTH_NAME", mBlueTooth_Name);
        intent.putExtra("PASS", mPASS);
        intent.putExtra("RSSI", mRSSI);
        startActivityForResult(intent,REQUEST_DEVICE_UPT);
        return true;
    }


}
