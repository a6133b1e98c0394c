/*
 * Maps an integer by subtracting one fixed constant and adding another.
 */
package com.Helper;

public class ResourceTraslator {
    public static int traslator(int resource){
        return resource - 2130837504 + 2131165184;
    }
}
