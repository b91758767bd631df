/*
 * Lists saved devices so the user can pick one and hand its details back to the calling screen.
 * BlueTooth_ListView reads every file in MainActivity.PATH whose name starts with SL, splits its
 * content on "~" into ID, name and password, and loads rows into a ListViewAdapter whose mListData
 * is read directly by the click listener, the timer handler and the scan callback. A tap returns
 * the row through setResult and finishes. While the screen is started a thread ticks
 * Thread_handler every two seconds, and an LE scan started by ScanLeDevice updates the antenna
 * icon of the row whose ID equals mBlueTooth_ID.
 */
package com.evrenex.SmartLightB4;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class BlueToothChoice extends Activity {

    private static final long SCAN_PERIOD = 3000; //Scanning for 3 seconds
    private static final int REQUEST_DEVICE_CHANGE = 12;       //device change

    private ListView pListView = null;
    private BluetoothAdapter mBTAdapter = null;
    private ScanBlueTooth mScan;
    private ListViewAdapter mListViewAdapter = null;

    /**
     * Compared in the scan callback. A tap never changes this field.
     */
    public String mBlueTooth_ID = "";
    private myClass myLib;
    private UartService mUART;
    private Handler mHandler;
    /**
     * True from startLeScan until either stop path in ScanLeDevice runs.
     */
    private boolean mScanning;
    private Thread myThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetoothchoice);
        pListView = findViewById(R.id.bluetoothchoice_list);
        // myLib is needed by BlueTooth_ListView, so it is created before that call at the end of
        // onCreate.
        myLib = new myClass();
        mUART = new UartService();
        mHandler = new Handler();
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the screen closes at once; the return keeps the list from being
        // built.
        if (mBTAdapter == null) {
            Toast.makeText(this, "<<<< Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        BlueTooth_ListView();
    }


    private void BlueTooth_ListView()
    {
        String[] myFiles;
        // A new adapter is made on each call, so any earlier rows are dropped rather than
        // duplicated.
        mListViewAdapter = new ListViewAdapter(this);
        pListView.setAdapter(mListViewAdapter);
        //Device Read
        File dir = new File(MainActivity.PATH);
        // A missing folder leaves the list empty.
        if (dir.isDirectory())
        {
            myFiles = dir.list();
            if (myFiles.length > 0) {
                for (int i = 0; i < myFiles.length; i++) {
                    // Each SL file yields one row, even when it cannot be read or holds too few
                    // fields; those rows carry empty strings.
                    if(myFiles[i].substring(0,2).equals("SL")) {
                        String BL_PIN_ID = "";
                        String BL_PIN_NAME = "";
                        String BL_PASS = "";
                        if (myLib.File_Exists(myFiles[i])) {
                            String pin_data = myLib.Read_File(myFiles[i]);
                            // At least three fields are needed and any fourth is ignored here,
                            // with RSSI left empty: "01~Desk~1234~-60" gives ID 01, name Desk and
                            // password 1234.
                            String[] Data = pin_data.split("~", -1);
                            if (Data.length > 2) {
                                BL_PIN_ID = Data[0];
                                BL_PIN_NAME = Data[1];
                                BL_PASS = Data[2];
                            } else {
                                BL_PIN_ID = "";
                                BL_PIN_NAME = "";
                                BL_PASS = "";
                            }
                        }
                        mListViewAdapter.addItem(BL_PIN_ID, BL_PIN_NAME, BL_PASS, "");
                    }
                }
            }
        }

        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes mListData directly, as the adapter neither filters nor
                // sorts.
                ListData mData = mListViewAdapter.mListData.get(position);
                Help_Call(mData.BlueTooth_ID, mData.BlueTooth_Name, mData.PASS, mData.RSSI);
            }
        });

    }


    /**
     * Holds a row's child views in the row's tag so recycled rows skip the lookups.
     */
    private class ViewHolder {
        public ImageView vBlueTooth;
        public TextView vBlueTooth_ID;
        public TextView vBlueTooth_Name;
        public TextView vPASS;
        public TextView vRSSI;
        public ImageView vAntena;
    }

    /**
     * One saved device as strings; the click handler passes all four fields on.
     */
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
        /**
         * Read directly by the activity's click listener, timer handler and scan callback.
         */
        private ArrayList<ListData> mListData = new ArrayList<ListData>();
        public ListViewAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }
        @Override public int getCount() { return mListData.size(); }
        @Override public Object getItem(int position) { return mListData.get(position); }
        @Override public long getItemId(int position) { return position;}

        /**
         * Does not notify the list; rows added during onCreate show because the list has not laid
         * out yet.
         */
        public void addItem(String BlueTooth_ID,String BlueTooth_Name, String PASS,String RSSI) {
            ListData addInfo = new ListData(BlueTooth_ID,BlueTooth_Name,PASS,RSSI);
            addInfo.BlueTooth_ID = BlueTooth_ID;
            addInfo.BlueTooth_Name = BlueTooth_Name;
            mListData.add(addInfo);
        }

        public void Remove(int position){
            mListData.remove(position);
            dataChange();
        }

        /**
         * Notifies through the activity's field, which is this adapter once BlueTooth_ListView has
         * set it.
         */
        public void dataChange(){
            mListViewAdapter.notifyDataSetChanged();
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View itemView = convertView;
            if (itemView == null)
            {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.bluetoothchoice_list, null);
                holder.vBlueTooth = itemView.findViewById(R.id.BalueTooth);
                holder.vBlueTooth_ID = itemView.findViewById(R.id.BalueTooth_ID);
                holder.vBlueTooth_Name = itemView.findViewById(R.id.BalueTooth_Name);
                holder.vAntena = itemView.findViewById(R.id.Antena);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ListData mData = mListData.get(position);
            holder.vBlueTooth.setImageResource(R.drawable.bluetooth);
            holder.vBlueTooth_ID.setText(mData.BlueTooth_ID);
            holder.vBlueTooth_Name.setText(mData.BlueTooth_Name);
            // Every bind resets the antenna to three bars, so an icon set by the scan callback
            // lasts only until the row is rebound.
            holder.vAntena.setImageResource(R.drawable.ic_rssi_3_bars);
            return itemView;
        }
    }

    private void Help_Call(String mBlueTooth_ID,String mBlueTooth_name, String mPASS,String mRSSI){
            // PieActivity is only the intent's component; setResult starts nothing and hands these
            // extras to the caller's onActivityResult with RESULT_OK.
            Intent intent = new Intent(this, PieActivity.class);
            intent.putExtra("BLUETOOTH_ID", mBlueTooth_ID);
            intent.putExtra("BLUETOOTH_NAME", mBlueTooth_name);
            intent.putExtra("PASS", mPASS);
            intent.putExtra("RSSI", mRSSI);
            setResult(RESULT_OK, intent);
            finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posts an empty message every 2000 ms until onStop interrupts it; other exceptions are
        // swallowed so the loop keeps going. Each onStart starts a new thread.
        myThread  = new Thread(new Runnable(){
            public void run() {
                while (true) {
                    try {
                        Thread_handler.sendMessage(Thread_handler.obtainMessage());
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Throwable t) {
                    }
                }
            }
        });
        myThread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the interrupt lands during sendMessage instead of sleep, the flag stays set and the
        // next sleep throws at once, so the thread still ends.
        myThread.interrupt();
    }

    /**
     * Created as a field, so it is bound to the main thread's looper and handleMessage runs there,
     * on the same thread that fills mListData.
     */
    Handler Thread_handler = new Handler() {
        public void handleMessage(Message msg) {
            int mCount = mListViewAdapter.mListData.size();
            // The default adapter is fetched afresh on each tick.
            mBTAdapter = BluetoothAdapter.getDefaultAdapter();
            for (int a = 0; a<mCount; a++){
                String mpBlueToothID = mListViewAdapter.mListData.get(a).BlueTooth_ID;
            }
        }
    };

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Scan results may arrive on a background thread; the row update is posted to the UI
        // thread because it touches views.
        @Override
        public void onLeScan(final BluetoothDevice DVC,  final int rssi, byte[] scanRecord) {
            BlueToothChoice.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BlueToothChoice.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        try {
                            int mCount = mListViewAdapter.mListData.size();
                            // Device names are upper-cased before comparison, so mBlueTooth_ID
                            // must be upper case to match; a device without a name makes getName()
                            // return null, and the resulting exception is caught below and logged.
                            if(mBlueTooth_ID.equals(DVC.getName().toUpperCase())) {
                                for (int a = 0; a <mCount; a++) {
                                    if(mBlueTooth_ID.equals(mListViewAdapter.mListData.get(a).BlueTooth_ID)){
                                        Log.d("ContentValues",mBlueTooth_ID+ " "+rssi+" <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                                        // getChildAt counts only visible rows, hence the offset by
                                        // the first visible position; a matching row scrolled off
                                        // screen gives null, and the return ends this run.
                                        View v = pListView.getChildAt(a- pListView.getFirstVisiblePosition());
                                        if(v == null){
                                            return;
                                        }
                                        // RSSI is usually a negative dBm figure, so flipping the
                                        // sign gives a positive number: -45 becomes 45 and shows
                                        // two bars, -20 one bar, -85 three bars. Exactly 0 and 100
                                        // or more match no branch and leave the icon as it was.
                                        int mNumber = rssi*-1;
                                        ImageView AntenaImage = v.findViewById(R.id.Antena);
                                        if(mNumber < 0 ){
                                            AntenaImage.setImageResource(R.drawable.ic_rssi_0_bar);
                                        }
                                        else if( 0 < mNumber && mNumber < 30 ){
                                            AntenaImage.setImageResource(R.drawable.ic_rssi_1_bar);
                                        }
                                        else if( 29 < mNumber && mNumber < 70 ){
                                            AntenaImage.setImageResource(R.drawable.ic_rssi_2_bars);
                                        }
                                        else if( 69 < mNumber && mNumber < 100 ){
                                            AntenaImage.setImageResource(R.drawable.ic_rssi_3_bars);
                                        }

                                    }
                                }
                            }
                        }
                        catch (Exception e){
                            Log.d("ContentValues","LeScanCallback Exception + : : " + e);
                        }
                        }
                    });
                }
            });
        }
    };

    /**
     * Enabling posts the stop before starting the scan, so each start ends on its own after
     * SCAN_PERIOD; disabling stops at once.
     */
    private void ScanLeDevice( final boolean enable) {
        if (enable) {
            //Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBTAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBTAdapter.startLeScan(mLeScanCallback);
        }
        else {
            mScanning = false;
            mBTAdapter.stopLeScan(mLeScanCallback);
        }
    }
}
