/*
 * JSONArray keeping a size estimate: 2 for the brackets, plus each Sized element's size, plus one
 * per separator. For example, elements of size 5 and 7 give 15.
 */
package app.util2;

import org.json.JSONArray;

public class SizedJsonArray extends JSONArray implements Sized{
    private int sizeSum=2;

    @Override public int size(){
        return sizeSum+Math.max(0,length()-1);
    }

    @Override public JSONArray put(Object value){
        if(value instanceof Sized){
            sizeSum+=((Sized)value).size();
        }
        return super.put(value);
    }
}
