/*
 * Shows a list of saved devices whose file names start with "SL", taking each row's ID and name
 * from the '~'-separated text that myLib reads from that file. onCreate binds the views, attaches
 * the adapter and then fills it through PassWord_ListView, which appends rows to the adapter's
 * list. The save button rebuilds the list by clearing the adapter's data, filling it again and
 * then notifying the ListView. The activity reaches into ListViewAdapter.mListData directly, so
 * the adapter's list is shared state between the outer class and the adapter. The old password
 * arrives as the "PASS" intent extra and is only displayed.
 */
package com.evrenex.SmartLightB4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class PassWordUpdate extends Activity
{
    //---------------< 객체 및 전역 변수 선언 >----------------------------------------------------------------------
    private static final String      TAG = "PassWordUpdate";
    /**
     * Reset to "0000" for every "SL" entry during a scan, but not read afterwards in this class.
     */
    private              String      PassWord;

    private              myClass     myLib;
    private              UartService mUART;
    private              Button      btn_Confirm;
    private              ImageButton ibtn_Save;

    /**
     * Scratch fields that PassWord_ListView overwrites for each entry before adding it as a row.
     */
    private              String      RSSI;
    private              String      BlueTooth_ID;
    private              String      BlueTooth_Name;
    private              int         ADDR;
    private              String      ID_NAME;
    private              String      OLD_PW;
    private              String      NEW_PW;
    private              String      RE_PW;
    private              CheckBox    CHK_Box;

    private EditText    txt_NEW_PW;
    private EditText    txt_RE_PW;
    private TextView    txt_OLD_PW;

    private ListViewAdapter mListViewAdapter = null;
    private ListView pListView = null;
    //----------------------------------------------------------------
    //  Desc    Step01 [onCreate]
    //----------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.password_update);

        txt_OLD_PW          = findViewById(R.id.txt_OLD_PW);
        txt_RE_PW           = findViewById(R.id.txt_RE_PW);
        txt_NEW_PW          = findViewById(R.id.txt_NEW_PW);
        ibtn_Save           = findViewById(R.id.ibtn_Save);
        btn_Confirm         = findViewById(R.id.btn_Confirm);

        // The adapter must be attached and exist before PassWord_ListView runs, because that
        // method appends rows through mListViewAdapter.
        pListView = findViewById(R.id.password_list);
        mListViewAdapter = new ListViewAdapter(this);
        pListView.setAdapter(mListViewAdapter);

        // Reads the extra from a copy of the launching intent; an absent "PASS" extra leaves
        // OLD_PW null.
        Intent intent = new Intent(getIntent());
        OLD_PW = intent.getStringExtra("PASS");

        NEW_PW   = "";
        RE_PW    = "";
        ADDR     = 0;
        myLib  =  new myClass();
        mUART  =  new UartService();

        txt_OLD_PW.setText(OLD_PW);
        txt_NEW_PW.setText("");
        txt_RE_PW.setText("");

        PassWord_ListView();

        ibtn_Save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing first stops the rescan from appending a second copy of every row;
                // dataChange then tells the ListView to redraw, since addItem does not notify on
                // its own.
                mListViewAdapter.mListData.clear();
                PassWord_ListView();
                mListViewAdapter.dataChange();
            }
        });

       btn_Confirm.setOnClickListener(new View.OnClickListener()
       {
            @Override
            public void onClick(View v)
            {
                // Passes the button to myLib.buttonEffect; no other work happens on this click.
                myLib.buttonEffect(btn_Confirm);
             }
        });
    }
    //----------------------------------------------------------------
    //  Desc    Step02 [onStart]
    //----------------------------------------------------------------
    @Override
    public void onStart() { super.onStart(); }
    //----------------------------------------------------------------
    //  Desc    Step03 [onResume]
    //----------------------------------------------------------------
    @Override
    public void onResume()
    {
        super.onResume();
    }
    //----------------------------------------------------------------
    //  Desc    Step04 [onPause]
    //----------------------------------------------------------------
    @Override
    public void onPause()
    {
        super.onPause();
    }
    //----------------------------------------------------------------
    //  Desc    Step05 [onStop]
    //----------------------------------------------------------------
    @Override
    public void onStop()
    {
        super.onStop();
    }
    //----------------------------------------------------------------
    //  Desc    Step06 [onDestroy]
    //----------------------------------------------------------------
    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }
    /**
     * Visits each row in adapter order and reads its ID and name into locals.
     */
    private void  List_Get_Data()
    {
        int CNT = mListViewAdapter.mListData.size();
        for( int I=0; I < CNT; I++)
        {
            ListData mData = mListViewAdapter.mListData.get(I);
            String ID      = mData.BlueTooth_ID;
            String Name    = mData.BlueTooth_Name;
        }

    }


    private void  PassWord_ListView()
    {
        // The directory path comes from MainActivity.PATH, and every file name in it is checked.
        File dir = new File(MainActivity.PATH);

        Boolean Exists_Flag = false;
        if (dir.isDirectory())
        {
            String[] filenames = dir.list();
            // An empty directory produces no rows; the order of the rows follows dir.list(), which
            // does not promise any sorting.
            if ( filenames.length > 0)
            {
                for(int  i=0; i < filenames.length; i++)
                {
                    String Dir_Name  = filenames[i];
                    // Names shorter than two characters are compared whole, so a name like "S"
                    // never matches "SL".
                    String Find_Name = Dir_Name.length() >= 2 ? Dir_Name.substring(0, 2) : Dir_Name;

                    if( Find_Name.equals("SL"))
                    {
                        // These are shared activity fields, so they are reset here to keep one
                        // file's values from carrying over to the next row.
                        BlueTooth_ID   = "";
                        BlueTooth_Name = "";
                        PassWord       = "0000";

                        // If myLib reports the file as missing, the row is still added, with an
                        // empty ID and name.
                        if( myLib.File_Exists(Dir_Name) )
                        {
                            String Read_Data = myLib.Read_File(Dir_Name);

                            // A limit of -1 keeps trailing empty fields, which is why "AA~Lamp~~"
                            // splits into four parts and passes the length check below.
                            String[] Get_Data = Read_Data.split("~", -1);

                            // Needs at least four '~' fields but uses only the first two.
                            // "AA~Lamp~x~y" and "AA~Lamp~~" give ID "AA" and name "Lamp";
                            // "AA~Lamp" gives an empty ID and name.
                            if( Get_Data.length > 3 )
                            {
                                BlueTooth_ID   = Get_Data[0];
                                BlueTooth_Name = Get_Data[1];

                            }
                            else
                            {
                                BlueTooth_Name    = "";
                            }
                        }

                        // Appends without notifying; the save button's handler calls dataChange
                        // afterwards.
                        mListViewAdapter.addItem(BlueTooth_ID, BlueTooth_Name);

                        Log.d(TAG,BlueTooth_ID + " " +  BlueTooth_Name + "  <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

                   }
                }
            }


        }

    }

    //리스트뷰 아이템 모음 클래스////////////////////////////////////////////////////////////////////////////////////////////////
    public class ListData
    {
        /**
         * Never assigned in this class, so it keeps the default value false.
         */
        public boolean CBX_Box;
        public String  BlueTooth_ID;
        public String  BlueTooth_Name;

        public ListData(String BlueTooth_ID, String BlueTooth_Name)
        {
            this.BlueTooth_ID   = BlueTooth_ID;
            this.BlueTooth_Name = BlueTooth_Name;
        }

        public String getBlueTooth_ID()     {  return BlueTooth_ID; }
        public String getBlueTooth_Name()   {  return BlueTooth_Name; }

        public void setBlueTooth_ID(String BlueTooth_ID)
        {
            this.BlueTooth_ID = BlueTooth_ID;
        }

        public void setBlueTooth_Name(String BlueTooth_Name)
        {
            this.BlueTooth_Name = BlueTooth_Name;
        }
    }
    //Adapter class 정의//////////////////////////////////////////////////////////////////////////////////////////////////////
    private class ListViewAdapter extends BaseAdapter
    {
        private Context          mContext = null;
        /**
         * Read and cleared directly by the outer activity, not only through the adapter's methods.
         */
        private ArrayList<ListData> mListData = new ArrayList<ListData>();


        public ListViewAdapter(Context mContext)
        {
             this.mContext = mContext;
        }

        @Override
        public int getCount()   {  return mListData.size(); }

        @Override
        public Object getItem(int position) { return mListData.get(position); }

        /**
         * Uses the position as the ID, so after Remove the rows below the removed one take new
         * IDs.
         */
        @Override
        public long getItemId(int position) { return position; }

        public int getItemViewType() { return  0; }
        //Listview View Count////////////////////////////////////////////////////////////////////////////////////////////////////////
        @Override
        public int getViewTypeCount()   {return 1;}

        /**
         * Throws IndexOutOfBoundsException when the position is outside 0..size-1; otherwise it
         * removes the row and refreshes at once.
         */
        public void Remove(int position)
        {
             mListData.remove(position);
             dataChange();
        }
        public void dataChange()
        {
            notifyDataSetChanged();
        }

        public void addItem(String BlueTooth_ID, String BlueTooth_Name)
        {
            // The constructor already sets both fields; the two assignments below store the same
            // values again.
            ListData addInfo = new ListData(BlueTooth_ID,BlueTooth_Name);

            addInfo.BlueTooth_ID    = BlueTooth_ID;
            addInfo.BlueTooth_Name  = BlueTooth_Name;
            mListData.add(addInfo);
        }
        //View 생성 Return//////////////////////////////////////////////////////////////////////////////////////////////////////////

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            ViewHolder  viewHolder  = null;
            View        m_View      = null;

            // A null view means nothing can be reused, so the row layout is inflated and its two
            // TextViews are looked up a single time and cached in the tag.
            if (view == null) {
                viewHolder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                m_View = inflater.inflate(R.layout.password_list, null);

                viewHolder.vBlueTooth_ID    = m_View.findViewById(R.id.BlueTooth_ID);
                viewHolder.vBlueTooth_Name  = m_View.findViewById(R.id.BlueTooth_Name);

                Log.d(TAG, "====================================================================");

                m_View.setTag(viewHolder);
            } else {
                // A recycled view reuses the cached holder, so only the text changes for each
                // position.
                viewHolder = (ViewHolder) view.getTag();
                m_View = view;

            }

            ListData mData = mListData.get(position);

            // Row text is set on both branches, so a recycled view never keeps the previous row's
            // ID or name.
            viewHolder.vBlueTooth_ID.setText(mData.BlueTooth_ID);
            viewHolder.vBlueTooth_Name.setText(mData.BlueTooth_Name);


            return  m_View;


         }

    }
////////////////////////////////////////////////////////////////////////////////////////////////////
    private class ViewHolder
    {
        public TextView  vBlueTooth_ID;
        public TextView  vBlueTooth_Name;
    }

}
