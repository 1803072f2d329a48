/*
 * String helpers for title-casing, null-or-empty checks and collecting the first letter of each
 * word. toTitleCase first collapses runs of spaces so that splitting on a single space never
 * yields empty words.
 */
package com.example.core.utils;

public class StringUtil {
    public static String toTitleCase(String givenString)
    {
        String[] arr = replaceMultipleSpacesFromString(givenString).split(" ");
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < arr.length; i++)
        {
            // Only the first char of each word is uppercased and the rest is kept as is, e.g.
            // "hELLO  wORLD" becomes "HELLO WORLD".
            sb.append(Character.toUpperCase(arr[i].charAt(0)))
                    .append(arr[i].substring(1))
                    .append(" ");
        }
        return sb.toString().trim();
    }

    public static boolean isNullOrEmpty(String word){
        return  word  == null || word.isEmpty();
    }

    private static String replaceMultipleSpacesFromString(String str) {
        if (str.length() == 0)
            return "";
        int i = 0;
        int count = 0;
        String testString = "";
        while (i < str.length()) {
            char e = str.charAt(i);
            if (e == ' ') {
                count++;
                // count tracks consecutive spaces, so only the first space of a run is kept: "a
                // b" becomes "a b". The final trim then drops a leading or trailing space.
                if (count < 2) {
                    testString += e;
                }
            } else {
                count = 0;
                testString += e;
            }
            i++;
        }
        return testString.trim();
    }


    public static String FirstCharacterPrintTest(String msg){
        char[] arr = msg.toCharArray();
        StringBuilder str = new StringBuilder();
        for (int i=0; i<arr.length; i++) {
            // A non-space char is taken when it starts the string or follows a space, so "ab  cd"
            // yields "ac"; each char taken is also printed to standard output.
            if(arr[i]!= ' '){
                if(i==0)
                {
                    System.out.println(arr[i]);
                    str.append(String.valueOf(arr[i]));
                }
                else{
                    if(arr[i-1]== ' ')
                    {
                        System.out.println(arr[i]);
                        str.append(String.valueOf(arr[i]));
                    }
                }
            }
        }
      return str.toString();
    }
}
