/*
 * List of Key items for a file. createNew names a new key from fdKey with a numeric suffix when
 * needed, and makes it the unique primary key when the list has no primary key yet, otherwise an
 * alternate key with duplicates.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;

public class KeyList extends SettingItemList {

    
	public KeyList(KeyList settingList) {
        super(settingList);
    }
	
	public KeyList(){
		setName("Key List");
	}
	public SettingItemList Clone() {
        return new KeyList(this);
    }

	public SettingItem createNew() {
        String name = getNewKeyName("fdKey");
        Key key = new Key();
        key.setName(name);
        if(isTherePrimaryKey()){
        	key.setKeyType(new KeyType(KeyType.A_KEY_DUPLICATES));
        } else {
        	key.setKeyType(new KeyType(KeyType.P_KEY_UNIQUE));
        }
        
        return key;
    }

	public Class getType() {
        return Key.class;
    }
	
	
	/**
	 * Returns name as is when no key has it, ignoring case; otherwise tries name0, name1 and so
	 * on, so with fdKey and fdKey0 present the result is fdKey1.
	 */
	public String getNewKeyName(String name) {
        int n = getSettingCount();
        Key rc = null;
        for(int i=0; i<n; i++){
			Key x = (Key)getSettingAt(i);
			if(name.equalsIgnoreCase(x.getName())){
				rc = x;
				break;
			}
		}
        if(rc != null){/*a key with that name already exists*/
			int i = 0;
			String tmpname = name+i;
			while(true){
				rc = null;
				for(int j=0; j<n; j++){
					Key x = (Key)getSettingAt(j);
					if(tmpname.equalsIgnoreCase(x.getName())){
						rc = x;
						break;
					}
				}
				if(rc == null){/*no key has this name, it can be used*/
					name = name+i;
					break;
				}
				i++;
				tmpname = name+i;
			}
		}
        return name;
    }
	  
  /**
   * Both primary kinds count, unique and duplicates; every key is expected to have a key type,
   * since its value is read unchecked.
   */
  public boolean isTherePrimaryKey(){
    	int count = getSettingCount();
    	for(int i=0; i<count; i++){
    		Key k = (Key)getSettingAt(i);
    		if(k.getKeyType().getValue() == KeyType.P_KEY_UNIQUE || k.getKeyType().getValue() == KeyType.P_KEY_DUPLICATES)
    			return true;
    	}
    	return false;	
    }
}
