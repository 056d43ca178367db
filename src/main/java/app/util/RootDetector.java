/*
 * Reports whether an executable file, named by a string from StringDecryptor, exists. It first
 * checks five fixed prefixes, then each directory of an environment variable split on a separator,
 * and stops at the first hit.
 */
package app.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.keyboard.StringDecryptor;

public class RootDetector {

    private static List<String> getEnvPaths() {
        // If the variable is unset, getenv returns null and split throws a NullPointerException.
        // isRooted does not catch it, because this call runs before hasSuInPath's try block.
        return Arrays.asList(System.getenv(StringDecryptor.decrypt(9928)).split(StringDecryptor.decrypt(9929)));
    }

    public static boolean isRooted(){
        return hasSuBinary() || hasSuInPath();
    }

    private static boolean hasSuBinary(){
        String[] paths = {
                StringDecryptor.decrypt(9932),
                StringDecryptor.decrypt(9933),
                StringDecryptor.decrypt(9934),
                StringDecryptor.decrypt(9930),
                StringDecryptor.decrypt(9931)
        };
        // An exception from exists or canExecute ends the whole scan with false instead of
        // skipping one path.
        try{
            for (int i=0; i<paths.length; i++) {
                // The name is concatenated onto the prefix string rather than joined as a child
                // path, unlike in hasSuInPath.
                File f = new File(paths[i]+StringDecryptor.decrypt(9935));
                if(f.exists() && f.canExecute()){
                    return true;
                }
            }
        }catch (Exception ignore){}
        return false;
    }

    private static boolean hasSuInPath(){
        List<String> paths = getEnvPaths();
        try{
            for(int i=0; i<paths.size(); i++){
                File f = new File(paths.get(i), StringDecryptor.decrypt(9936));
                System.out.println(StringDecryptor.decrypt(9937) + f.getAbsolutePath());
                if(f.exists() && f.canExecute()){
                    return true;
                }
            }
        }catch (Exception ignorE){}
        return false;
    }
}
