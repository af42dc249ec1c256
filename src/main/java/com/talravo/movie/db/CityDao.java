/*
 * Stores and looks up city rows through the content resolver at CityInfo.CONTENT_URI, seeding them
 * from the bundled citylist.json asset. importCitiesIfEmpty reads and parses that asset with
 * CityItem.paser and hands the list to importCities, which writes it in one applyBatch call. Each
 * find method runs a single query, copies columns into new CityItem objects and closes the cursor
 * before returning. findCityIdByName queries by name first and, on a miss, reloads the static
 * cityCache from the asset with loadCitiesFromAssets and scans it. All methods are static; every
 * one except importCities gets its resolver from MyApplication.getContext().
 */
package com.talravo.movie.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.talravo.movie.MyApplication;
import com.talravo.movie.db.MovieContract.CityInfo;
import com.talravo.movie.models.CityItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 操作cityInfo数据库
 * com.talravo.movie.db
 */
public class CityDao {
    /**
     * Parsed contents of citylist.json. It is null until loadCitiesFromAssets first succeeds, and
     * it is reassigned on each successful load, which findCityIdByName triggers on every database
     * miss.
     */
    private static ArrayList<CityItem> cityCache = null;
    /**
     * Builds one insert operation per item and submits them all in a single applyBatch, so the
     * provider receives the whole list in one call. Rows go in as given with no duplicate check,
     * and an empty list gives an empty batch. Failures surface as the two declared exceptions.
     */
    public static void importCities(Context context,ArrayList<CityItem> cityInfos) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList();
        for(CityItem cityInfo : cityInfos) {
            ContentProviderOperation operation = ContentProviderOperation
                    .newInsert(CityInfo.CONTENT_URI)
                    .withValue(CityInfo.COLUMN_CITY_ID, cityInfo.cityid)
                    .withValue(CityInfo.COLUMN_CITY_NAME, cityInfo.cityname)
                    .withValue(CityInfo.COLUMN_PINYIN, cityInfo.pinyin)
                    .withValue(CityInfo.COLUMN_ISHOT, cityInfo.ishot)
                    .withValue(CityInfo.COLUMN_FIRST_LETTER, cityInfo.firstletter)
                    .withYieldAllowed(true)
                    .build();
            operations.add(operation);
        }
        context.getContentResolver().applyBatch(MovieContract.AUTHORITY,operations);
    }
    public static void importCitiesIfEmpty() {
        try {
            // A row with city id "2" is taken as proof that the table is already seeded; if that
            // row exists, the asset is not read at all.
            if(CityDao.findByCityId("2") == null) {
    			
    			InputStream is = MyApplication.getContext().getResources().getAssets().open("citylist.json");
    			try {
    			ByteArrayOutputStream baos = new ByteArrayOutputStream();
    			byte[] byteBuffer = new byte[1024];
    			int byteCount = 0;
    			
    			// Copies the asset in 1024-byte chunks until read returns -1, so the whole file is
    			// in memory before decoding.
    			while((byteCount = is.read(byteBuffer)) != -1) {
    				baos.write(byteBuffer, 0, byteCount);
    			}
    			// Decoding happens only after all bytes are collected, so UTF-8 characters split
    			// across chunk boundaries stay intact.
    			String cityJson = new String(baos.toByteArray(), "utf-8");
                ArrayList<CityItem> cityInfoList = CityItem.paser(cityJson);
                // An empty parse result skips the import and leaves the table unseeded, so the
                // next call tries again.
                if(cityInfoList.size() > 0) {
                    CityDao.importCities(MyApplication.getContext(), cityInfoList);
                }
                if(is != null) is.close();
                if(baos != null) baos.close();
    			} finally {
    				is.close();
    			}
    		}
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns false without writing when findByCityId already finds the id, and true after
     * inserting. The check and the insert are two separate resolver calls, not one transaction.
     */
    public static boolean insertIfAbsent(CityItem cityInfo) {
        CityItem cityInfo2 = findByCityId(cityInfo.cityid);
        if(cityInfo2 != null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(CityInfo.COLUMN_CITY_ID, cityInfo.cityid);
        values.put(CityInfo.COLUMN_CITY_NAME, cityInfo.cityname);
        values.put(CityInfo.COLUMN_PINYIN, cityInfo.pinyin);
        values.put(CityInfo.COLUMN_ISHOT, cityInfo.ishot);
        values.put(CityInfo.COLUMN_FIRST_LETTER,cityInfo.firstletter);
        MyApplication.getContext().getContentResolver().insert(CityInfo.CONTENT_URI, values);
        return true;
    }
    public static void clearCities() {
        // Null selection and arguments delete every row in the city table.
        MyApplication.getContext().getContentResolver().delete(CityInfo.CONTENT_URI, null, null);
    }
    /**
     * Returns the first row whose city id matches, or null when none does. The returned cityid is
     * the argument itself, not the stored column. String.valueOf turns a null id into the text
     * "null", which is then what gets matched.
     */
    public static CityItem findByCityId(String id) {
        CityItem cityInfo = null;
        String selection = CityInfo.COLUMN_CITY_ID + "=?";
        Cursor cursor = MyApplication.getContext().getContentResolver().query(CityInfo.CONTENT_URI, null, selection, new String[]{String.valueOf(id)}, null);
        if(cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            cityInfo = new CityItem();
            cityInfo.cityid = id;
            cityInfo.cityname = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_CITY_NAME));
            cityInfo.pinyin = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_PINYIN));
            cityInfo.ishot = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_ISHOT));
            cityInfo.firstletter = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_FIRST_LETTER));
        }
        if(cursor != null) cursor.close();
        return cityInfo;
    }
    /**
     * Exact-match lookup by name that returns the first matching row or null, with cityname copied
     * from the argument.
     */
    public static CityItem findByCityName(String name) {
    	CityItem cityInfo = null;
    	String selection = CityInfo.COLUMN_CITY_NAME + "= ?";
    	Cursor cursor = MyApplication.getContext().getContentResolver().query(CityInfo.CONTENT_URI, null, selection, new String[]{String.valueOf(name)}, null);
    	if(cursor !=null && cursor.getCount() >=1) {
    		cursor.moveToFirst();
    		cityInfo = new CityItem();
    		cityInfo.cityid = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_CITY_ID));
    		cityInfo.cityname = name;
    		 cityInfo.pinyin = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_PINYIN));
             cityInfo.ishot = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_ISHOT));
             cityInfo.firstletter = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_FIRST_LETTER));
    	}
    	if(cursor != null) {
    	cursor.close();
    	System.gc();
    	}
    	return cityInfo;
    }
    public static ArrayList<CityItem> findHotCities() {
        ArrayList<CityItem> list = new ArrayList<CityItem>();
        CityItem cityInfo = null;
        // Filters on the literal value 1 in the ishot column, so no bind arguments are passed.
        String selection = CityInfo.COLUMN_ISHOT + "=1";
        Cursor cursor = MyApplication.getContext().getContentResolver().query(CityInfo.CONTENT_URI, null, selection, null, null);
        if(cursor != null) {
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs and the list stays empty.
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                cityInfo = new CityItem();
                cityInfo.cityid = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_CITY_ID));
                cityInfo.cityname = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_CITY_NAME));
                cityInfo.pinyin = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_PINYIN));
                cityInfo.ishot = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_ISHOT));
                cityInfo.firstletter = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_FIRST_LETTER));
                list.add(cityInfo);
            }
        }
        if(cursor != null) {
        cursor.close();
        System.gc();
        }
        return list;
    }
    /**
     * Returns true when at least one row has the given first letter, and false when none do or the
     * query gives no cursor.
     */
    public static boolean hasFirstLetter(String string) {
    	ArrayList<CityItem> list = new ArrayList<CityItem>();
    	String selection = CityInfo.COLUMN_FIRST_LETTER + "=?";
    	Cursor cursor = MyApplication.getContext().getContentResolver().query(CityInfo.CONTENT_URI, null, selection,new String[]{String.valueOf(string)},null);
    	if(cursor !=null) {
    	  if(cursor.getCount() != 0) {
    		  cursor.close();
    		  return true;
    	  }else{
    		  cursor.close();
              System.gc();
    	  }
    	}
    	return false;
    }
    /**
     * Returns every row with the given first letter, or an empty list. firstletter on each item is
     * set from the argument, not read from the column.
     */
    public static ArrayList<CityItem> findByFirstLetter(String string) {
    	ArrayList<CityItem> list = new ArrayList<CityItem>();
    	CityItem cityItem = null;
    	String selection = CityInfo.COLUMN_FIRST_LETTER + "=?";
    	Cursor cursor = MyApplication.getContext().getContentResolver().query(CityInfo.CONTENT_URI, null, selection,new String[]{String.valueOf(string)},null);
    	if(cursor !=null) {
    		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
    			cityItem = new CityItem();
    			cityItem.cityid = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_CITY_ID));
    			cityItem.cityname = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_CITY_NAME));
    			cityItem.pinyin = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_PINYIN));
    			cityItem.ishot = cursor.getString(cursor.getColumnIndex(CityInfo.COLUMN_ISHOT));
    			cityItem.firstletter = string;
    			list.add(cityItem);
    		}
    	}
    	
    	if(cursor != null) {
    		cursor.close();
    	}
    	return list;
    }
    /**
     * Every 市 character is stripped from the name before both lookups, so a name with or without
     * that suffix resolves the same way: "X市" and "X" both match a stored "X". If neither the
     * database nor the asset has the name, the result is the empty string, never null.
     */
    public static String findCityIdByName(String name) {//根据城市名获取cityid    1.先查询数据库    2.若找不到则从json中查找
    		String cityid = "";
    		CityItem cityInfo = findByCityName(name.replace("市", ""));
    		if(cityInfo == null) {
				// The asset is re-read and re-parsed on every database miss, replacing cityCache
				// each time.
				loadCitiesFromAssets();
    				if (cityCache != null) {
    					// Linear scan that returns the id of the first entry whose stripped name
    					// equals the stripped argument.
    					for(int i=0; i<cityCache.size(); i++) {
    						String cityname = cityCache.get(i).cityname.replace("市", "");
    						if( cityname != null && name.replace("市", "").equals(cityname)) {
    							return cityid =cityCache.get(i).cityid;
    						}
    					}
    				}
    			    return cityid;
    		}
    		 return cityInfo.cityid;
    	}
    	/**
    	 * Reads citylist.json fully, decodes it as UTF-8 and parses it into cityCache. The field
    	 * is assigned only after parsing returns, so an IOException leaves the previous value,
    	 * possibly null, in place.
    	 */
    	public static void loadCitiesFromAssets() {
    		InputStream is = null;
    		ByteArrayOutputStream baos;
    		try {
    			is = MyApplication.getContext().getResources().getAssets().open("citylist.json");
    			baos=new ByteArrayOutputStream();
    			byte[] byteBuffer = new byte[1024];
    			int byteCount;		
    			while((byteCount = is.read(byteBuffer)) != -1) {
    				baos.write(byteBuffer, 0, byteCount);
    			}
    			String jsonString = new String(baos.toByteArray(),"utf-8");
    			cityCache = CityItem.paser(jsonString);
    			if (is !=null) {
						is.close();
					}
    		if (baos !=null) {
					baos.close();
				}
    		}catch (IOException e) {
    			e.printStackTrace();
			} finally {
				// Closes the stream whether reading succeeded or threw.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
    	}
    }
