/*
 * Reads a CSV stream line by line, maps each line's seven fields to tagged keys and passes that
 * map to DBController.insertUser for the "drug" table, also printing it to standard output. The
 * caller constructs it with an open reader and then calls getDrug, which closes the stream when it
 * ends, so each instance reads its stream once.
 */
package com.soltetix.doctors.Class;

import au.com.bytecode.opencsv.CSVParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class CSVReader1 {
	InputStreamReader inputStream = null;
	
	HashMap<String, String> queryValues;
	DBController controller = new DBController(null);
	
	private static final String TAG_ID = "ID";
	private static final String TAG_NAME = "NAME";
	private static final String TAG_MANUFECTURER = "MANUFECTURER";
	private static final String TAG_GENERIC = "GENERIC";
	private static final String TAG_STRENGTH = "STRENGTH";
	private static final String TAG_TYPE = "TYPE";
	private static final String TAG_FOR = "FOR";
    
	public CSVReader1(InputStreamReader insr) {
		inputStream = insr;
	}
	public void getDrug(){
		BufferedReader reader = new BufferedReader(inputStream);
	    String csv_item = "";
	    try {
	        while((csv_item = reader.readLine()) != null)
	        {
	            // Each line is parsed on its own. A row with fewer than seven fields makes the
	            // column reads below throw ArrayIndexOutOfBoundsException, which the IOException
	            // handler does not catch.
	            String[] row = new CSVParser().parseLine(csv_item);
	            
	            queryValues = new HashMap<String, String>();	               
                queryValues.put(TAG_ID,row[0]);
                // Column 1 holds the manufacturer and column 2 the name, so the file's order
                // differs from the order of the keys here.
                queryValues.put(TAG_NAME,row[2]);
                queryValues.put(TAG_MANUFECTURER,row[1]);
                queryValues.put(TAG_GENERIC,row[3]);
                queryValues.put(TAG_STRENGTH,row[4]);
                queryValues.put(TAG_TYPE,row[5]);
                queryValues.put(TAG_FOR,row[6]);
                
                controller.insertUser(queryValues,"drug");
	          
	            System.out.println(queryValues.toString());
	        }
	    }
	    catch(IOException ex)
	    {
	        ex.printStackTrace();
	    }
	    finally
	    {
	        try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
}
