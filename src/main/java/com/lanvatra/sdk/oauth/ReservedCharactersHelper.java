/*
 * Holds the 20 reserved URL characters in one lazily created instance; isReservedCharacter tests a
 * character against that set.
 */
package com.lanvatra.sdk.oauth;

import java.util.HashSet;
import java.util.Set;

class ReservedCharactersHelper
{
     //ReservedCharacters:     {'!', '*', '"', '\'', '(', ')', ';', ':', '@', '&', '=', '+', '$', ',', '/', '?', '%', '#', '[', ']'}
    public static String ReservedCharacters = "!*\"'();:@&=+$,/?%#[]";
    
    private Set<Character> reservedCharactersSet = new HashSet<Character>();
    
    private static ReservedCharactersHelper instance;
    
    private ReservedCharactersHelper(){
        for (Character c : ReservedCharacters.toCharArray()){
            reservedCharactersSet.add(c);
        }
    }
    
    public boolean isReservedCharacter(Character c){
        return reservedCharactersSet.contains(c);
    }
    
    /**
     * The set is built on first call and shared by all later callers.
     */
    public static ReservedCharactersHelper getInstance(){
        if (instance == null){
            instance = new ReservedCharactersHelper();
        }
        
        return instance;
    }
}
