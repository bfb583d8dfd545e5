package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.RecAdParam;

import org.json.JSONObject;

/**
 * Maps RecAdParam to and from JSON as the TubeAdParam it is.
 */
public class RecAdParamHolder implements IJsonParseHolder<RecAdParam> {
   private final TubeAdParamHolder mHolder = new TubeAdParamHolder();

   @Override
   public void parseJson(RecAdParam recAdParam, JSONObject jSONObject) {
      mHolder.parseJson(recAdParam, jSONObject);
   }

   @Override
   public JSONObject toJson(RecAdParam recAdParam, JSONObject jSONObject) {
      return mHolder.toJson(recAdParam, jSONObject);
   }
}
