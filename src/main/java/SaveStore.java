import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps four UTF records: high score, sound preference, player state and unlocked stages, with IDs
 * 1 to 4.
 */
public class SaveStore
{
    private RecordStore store = null;
    RecordEnumeration records = null;
    //opens the record store with the records then adds a set of default records to it
    //if it is empty
    public SaveStore()
    {
        try
        {
            //save file is opened
            store = RecordStore.openRecordStore("CastleOfHell3", true);
            //each record has a number starting from 1
            records = store.enumerateRecords(null, null, true);
            //if there are no more elements it is assumed that the game is being
            //played for the first time load default records
            if (!records.hasNextElement())
            {
                //hiscore
                addRecord("0");                        
                //sound pref
                addRecord("0");
                //states
                addRecord("0,1,500,0,true,false,false,false,-1,-1,-1,");
                //unlocked stages
                addRecord("true,false,false,false,false,false,false,false,");
          
            }
        }
        catch (Exception ex)
        {
        }
    }

    public String[] readAll()
    {
        // Has 11 slots, and slots that are not read stay null.
        String[] lines = new String[11];
        int k = 0;
        try
        {

            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement())
            {
                // Only advances the enumeration. The record is then fetched by ID k+1, so the IDs
                // must run from 1 without gaps, or reading stops at the gap.
                records.nextRecord();

                ByteArrayInputStream bien = new ByteArrayInputStream(store.getRecord(k + 1));
                DataInputStream die = new DataInputStream(bien);
                lines[k] = die.readUTF();
                k++;
            }

        }
        catch (Exception ex)
        {
        }
        return lines;
    }

    /**
     * index is a 1-based record ID that must already exist, or the write is silently dropped.
     * writeUTF adds the length prefix that readUTF expects.
     */
    public void updateRecord(String s,int index)
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(baos);
            output.writeUTF(s);
            byte[] record = baos.toByteArray();
            store.setRecord(index, record, 0, record.length);
            baos.close();
            output.flush();
        }
        catch (Exception err)
        {
        }
    }

    public void addRecord(String s)
    {
        try
        {
           //adds a new record to the record store
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(baos);
            output.writeUTF(s);
            byte[] record = baos.toByteArray();
            store.addRecord(record, 0, record.length);
            baos.close();
            output.flush();
        }
        catch (Exception err)
        {
        }
    }

    public void close(){
        try {
            //save file is closed
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
