/*
 * Holds, as a lazily created single instance, the set of bytes that OAuth URL encoding may leave
 * unescaped: ASCII digits, letters and the four marks '-', '_', '.', '~'.
 */
package com.lanvatra.sdk.oauth;

import java.util.Set;
import java.util.TreeSet;

class OAuthURLCharactersHelper
{
    /**
     * Read only by the constructor; later changes to it do not affect the set.
     */
    public static byte[] SafetyBytes = new byte[]{
                    '-','_','.','~'
                    };
    private Set<Byte> safetyBytesSet = new TreeSet<Byte>();
    
    private static OAuthURLCharactersHelper instance;
    
    private OAuthURLCharactersHelper(){
        addRangeToSet((byte)'0', (byte)'9');
        addRangeToSet((byte)'a', (byte)'z');
        addRangeToSet((byte)'A', (byte)'Z');
        
        for (byte b : SafetyBytes){
            safetyBytesSet.add(b);
        }
    }
    
    private void addRangeToSet(byte first, byte last){
        // The ranges end at '9', 'z' or 'Z', all below 127, so b++ cannot wrap around and loop
        // forever.
        for (byte b = first; b <= last; b++){
            safetyBytesSet.add(b);
        }
    }
    
    public boolean isSafetyByte(Byte b){
        // Non-ASCII bytes are negative and are never in the set.
        return safetyBytesSet.contains(b);
    }
    
    public static OAuthURLCharactersHelper getInstance(){
        if (instance == null){
            instance = new OAuthURLCharactersHelper();
        }
        
        return instance;
    }
}
