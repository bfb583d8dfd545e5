/*
 * Keeps the share-token settings for one sub-business in a single in-memory
 * StartUpResponse.Config, a JSON copy of it in SharedPreferences, and a long built-in fallback
 * regex. The constructor seeds an empty config and opens the preferences file on a background
 * task. requestTokenConfig fetches a config over the network: success goes to saveStartUpConfig,
 * which persists it and folds it into the live object, while failure goes to updateConfig, which
 * loads the saved JSON only while the live config has no regex. getTokenConfigRegex returns the
 * configured regex, or the fallback when that is empty. The mConfig field is assigned only in the
 * constructor, and later data reaches that object through StartUpResponse.Config.copyData rather
 * than by reassignment.
 */
package com.velbeno.plugin.kwaitoken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.kwai.async.Async;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.middleware.azeroth.utils.Callback;
import com.velbeno.plugin.kwaitoken.model.ReportKTInfo;
import com.velbeno.plugin.kwaitoken.model.StartUpResponse;
import com.velbeno.plugin.kwaitoken.network.AerothApiService;
import com.velbeno.utility.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

/**
 * Each instance holds its own context, sub-business id, live config and preferences handle. Only
 * updateConfig, getTokenConfigRegex and saveStartUpConfig are synchronized, and they share the
 * instance monitor, so their reads and copies into mConfig never interleave with one another.
 */
public class TokenConfig {

    public static final String SDK_NAME = "AndroidKwaiToken";//SDK名称

    //子业务名
    public static String SUB_BIZ = "";

    //兜底正则
    public static final String REGEX_PRESET = "##([X|Y][\\+\\-]?[A-Za-z0-9]{5,18}_?[\\+\\-]?[A-Za-z0-9]+)##" +
            "|[\u00a4\u20b1\u20ac\u20b3\u20a4\uffe1\u0444\u21a6\u00a7\u2016\u2023\ufe60\u04e8\u0436\u266f\u00a5&\u20a3\u20a9\u20bd\u20ad\u20a6\u2126\u2109\u2107\u2205\u0393\u03a6\u03a3$\u2609\u3005\u2640\u221e\u3128\u2261\u03a8\u203b\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041f\u03be\u03c0\u03c1\u03c3\u03c6\u03c9\u03c8\u10e6\u2668\u03b6\u22db\u20aa\u00a9\ufe0f\u0394\u0429\u2312\ufe3c\ufe3d\u222e\u3013\u21df\u2748\u27b2\u03b3\u042e\u042f\u2295\u0434\u3012\u2605\u2606\u2614\u2604\u2607\u2608\u2618\u26f2\u2696\u26fe\u26fa\u2699\u262a]" +
            "([X|Y][\\+\\-]?[A-Za-z0-9]{5,18}_?[\\+\\-]?[A-Za-z0-9]+)" +
            "[\u00a4\u20b1\u20ac\u20b3\u20a4\uffe1\u0444\u21a4\u00a7\u2016\u25c2\ufe60\u04e8\u0436\u266f\u00a5&\u20a3\u20a9\u20bd\u20ad\u20a6\u2126\u2109\u2107\u2205\u0393\u03a6\u03a3$\u2609\u3005\u2640\u221e\u3128\u2261\u03a8\u203b\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041f\u03be\u03c0\u03c1\u03c3\u03c6\u03c9\u03c8\u10e6\u2668\u03b6\u22db\u20aa\u00a9\ufe0f\u0394\u0429\u2312\ufe3c\ufe3d\u222e\u3013\u21df\u2748\u27b2\u03b3\u042e\u042f\u2295\u0434\u3012\u2605\u2606\u2614\u2604\u2607\u2608\u2618\u26f2\u2696\u26fe\u26fa\u2699\u262a]" +
            "|([A-Za-z0-9\\-]*(?:M3|Mw|Mi|MU|MG|M5|M6|MX|M8|Mm|MH|Mj|Mx|MK|My)+[A-Za-z0-9\\-]*)[\\s\\S]*" +
            "|([A-Za-z0-9\\-]*(?:MV|MW|M7|Ml|MZ|MI|Mk|MY|M9)+[A-Za-z0-9\\-]*)[\\s\\S]*" +
            "|([A-Za-z0-9\\-]*(?:CS|C3|Cw|Ci|CU|CG|C5|C6|CX|C8|Cm|CH|Cj|Cx)+[DdOo0pP9LlfIi18B3]{1}[A-Za-z0-9\\-]*)[\\s\\S]*" +
            "|([A-Za-z0-9\\-]*(?:Cy|CV|CW|C7|Cl|CZ|CI|Ck|CY|C9|CJ|CL|Cz|Qn)+[DdOo0pP9LlfIi18B3]{1}[A-Za-z0-9\\-]*)[\\s\\S]*" +
            "|([A-Za-z0-9\\-]*(?:Eo|EN|Eb|Ep|EA|EO|Ec|Eq|E0|EB|EP|Ed|Er|E1|EC)+[A-Z]{2}[A-Za-z0-9\\-]*)[\\s\\S]*" +
            "|([A-Za-z0-9\\-]*(?:Ee|Es|E2|ED|ER|Ef|Et|E4|EF|ET|Eh|Ev|Eu|Eg|ES)+[A-Z]{2}[A-Za-z0-9\\-]*)[\\s\\S]*" +
            "|[\\s\\S]*[\ud83d\udc39|\ud83d\udc2d|\ud83d\udc3c|\ud83c\udf40|\u2618|\ud83c\udf31|\ud83d\udcab|\ud83d\udc30|\ud83d\udc07|\ud83e\udd5c|\ud83e\udd6a](.{6,500}[\ud83d\udc39|\ud83d\udc2d|\ud83d\udc3c|\ud83c\udf40|\u2618|\ud83c\udf31|\ud83d\udcab|\ud83d\udc30|\ud83d\udc07|\ud83e\udd5c|\ud83e\udd6a])[\\s\\S]*" +
            "|[\\s\\S]*[\ud83d\udc39|\ud83d\udc2d|\ud83d\udc3c|\ud83c\udf40|\u2618|\ud83c\udf31|\ud83d\udcab|\ud83d\udc30|\ud83d\udc07|\ud83e\udd5c|\ud83e\udd6a](.{6,500}[\ud83d\udc39|\ud83d\udc2d|\ud83d\udc3c|\ud83c\udf40|\u2618|\ud83c\udf31|\ud83d\udcab|\ud83d\udc30|\ud83d\udc07|\ud83e\udd5c|\ud83e\udd6a])[\\s\\S]*" +
            "|[\\s\\S]*(?<=\\[em\\]e400345\\[\\/em\\]|\\[em\\]e400333\\[\\/em\\]|\\[em\\]e400348\\[\\/em\\]|\\[em\\]e400123\\[\\/em\\]|\\[em\\]e401255\\[\\/em\\]|\\[em\\]e400109\\[\\/em\\]|\\[em\\]e400650\\[\\/em\\]|\\[em\\]e400336\\[\\/em\\]|\\[em\\]e400295\\[\\/em\\]|\\[em\\]e402271\\[\\/em\\]|\\[em\\]e402393\\[\\/em\\]])(.{6,500}(\\[em\\]e400345\\[\\/em\\]|\\[em\\]e400333\\[\\/em\\]|\\[em\\]e400348\\[\\/em\\]|\\[em\\]e400123\\[\\/em\\]|\\[em\\]e401255\\[\\/em\\]|\\[em\\]e400109\\[\\/em\\]|\\[em\\]e400650\\[\\/em\\]|\\[em\\]e400336\\[\\/em\\]|\\[em\\]e400295\\[\\/em\\]|\\[em\\]e402271\\[\\/em\\]|\\[em\\]e402393\\[\\/em\\]))[\\s\\S]*" +
            "|([\\s\\S]*[\ud83c\udf00-\ud83c\udfff|\u2600-\u2b55|\ud83d\udc00-\ud83d\ude4f|\ud83d\ude80-\ud83d\udeff|\ud83e\udd00-\ud83e\uddff]+[\\s\\S]*){1,10}" +
            "|([\\s\\S]*(\\[em\\]e\\d+\\[\\/em\\])+[\\s\\S]*){1,10}" +
            "|[\\s\\S]*[\u7e9a|\u68fd|\u7df8|\u7a85|\u6fe9|\u79c2|\u6d83|\u82aa|\u72dc|\u6e27|\u7233]([\ud83c\udf00-\ud83c\udfff|\u2600-\u2b55|\ud83d\udc00-\ud83d\ude4f|\ud83d\ude80-\ud83d\udeff|\ud83e\udd00-\ud83e\uddff]{3,10}[\u7e9a|\u68fd|\u7df8|\u7a85|\u6fe9|\u79c2|\u6d83|\u82aa|\u72dc|\u6e27|\u7233])[\\s\\S]*" +
            "|[\\s\\S]*[\u7e9a|\u68fd|\u7df8|\u7a85|\u6fe9|\u79c2|\u6d83|\u82aa|\u72dc|\u6e27|\u7233]((\\[em\\]e\\d+\\[\\/em\\]){3,10}[\u7e9a|\u68fd|\u7df8|\u7a85|\u6fe9|\u79c2|\u6d83|\u82aa|\u72dc|\u6e27|\u7233])[\\s\\S]*" +
            "|[\\s\\S]*([\u53dc\u53d3\u53c0\u54db\u5602\u5626\u5181\u56bb\u570e\u5700\u571d\u5901\u594a\u5ab0\u5b0e\u5a7e\u5a5c\u5a0f\u5b77\u5bbb\u5be3\u5bf7\u5c00\u5c6b\u5c54\u6573\u5318\u5dec\u5e6d\u5e5d\u5e70\u5e6f\u5e71\u5ec0\u5ecc\u5ecf\u5ef0\u5edb\u5ee4\u5eee\u5efc\u5efd\u5f42\u5f3b\u5f43\u5f72\u5fc1\u5fba\u5fab\u61b4\u61e4\u6196\u724b\u622b\u64a7\u64f9\u6528\u64d3\u64d5\u6449\u64cc\u6584\u6579\u6552\u6533\u6596\u65a3\u65b8\u65b2\u66ef\u66d3\u6724\u671e\u6719\u671a\u6adc\u6a64\u694d\u6a16\u6afd\u6b57\u6bca\u7065\u702a\u71f9\u988e\u71e2\u7233\u725a\u72a9\u7241\u6f10\u6f11\u703a\u6c0e\u6af9\u6a37\u691d\u6706\u657b\u5db3\u5b90\u741e\u7fef\u74de\u9741\u7ad4\u52f0\u66cc\u54ff\u558c\u569e\u596b\u5a69\u5d57\u5de0\u537a\u5eba\u61a5\u659d\u6651\u6996\u69ba\u6d15\u719c\u7157\u9c7b]+)[\\s\\S]*" +
            "|[\\s\\S]*([0-9X]{17,19})[\\s\\S]*" +
            "|[\\s\\S]*([0-9X]{15})[\\s\\S]*" +
            "|[\\s\\S]*([0-9X]{14})[\\s\\S]*" +
            "|[\\s\\S]*([0-9X]{13})[\\s\\S]*" +
            "|([\u200b|\u200c|\u200d]{10,})" +
            "|[\\s\\S]*https?://[\\S^/]+/s/([A-Za-z0-9\\+\\-_]{8})[\\s\\S]*" +
            "|[\\s\\S]*https?://[\\S^/]+/f/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|[\\s\\S]*https?://[a-z]\\.kuaishou\\.com/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|[\\s\\S]*https?://[a-z]\\.kuaishouapp\\.com/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|[\\s\\S]*https?://v-short\\.staging\\.kuaishou\\.com/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|^https?://docs\\.qq\\.com/doc/[a-zA-Z0-9]+\\?token=([X|Y][\\+\\-]?[A-Za-z0-9]{5,18}_?[\\+\\-]?[A-Za-z0-9]+)" +
            "|·[\u6655\u594f\u96d5\u6c27\u7891\u7ea0\u9f84\u609f\u7eba\u84ec\u953b\u7fe0\u90aa\u6028\u77ee\u7334\u809a\u846c\u73bb\u8471\u6b3a\u60a0\u638f\u5e99\u806a\u7c98\u6cbe\u6606\u6f06\u840c\u9e23\u7a83\u8d2f\u6cfc\u6254\u51bb\u9065\u81e3\u8f9f\u6094\u6ee5\u6070\u6ecb]{2,4}\u8def·[\u6655\u594f\u96d5\u6c27\u7891\u7ea0\u9f84\u609f\u7eba\u84ec\u953b\u7fe0\u90aa\u6028\u77ee\u7334\u809a\u846c\u73bb\u8471\u6b3a\u60a0\u638f\u5e99\u806a\u7c98\u6cbe\u6606\u6f06\u840c\u9e23\u7a83\u8d2f\u6cfc\u6254\u51bb\u9065\u81e3\u8f9f\u6094\u6ee5\u6070\u6ecb]+[0-9]{1,3}\u53f7" +
            "|[a-zA-Z]{7,9}[0-9]{3,5}@[a-zA-Z0-9.-]+\\ com" +
            "|(\u9f83\u9f89)|(\u56f9\u5704)|(\u7ea8\u7ed4)|(\u8d91\u8d84)|(\u65a1\u65cb)|(\u6559\u7ec3)|(\u6cbf\u5cb8)|(\u53ee\u94c3)" +
            "|(\u610f\u89c1)|(\u77e5\u4e4e)|(\u542b\u4e49)|(\u53d1\u52a8\u673a)|(\u7537\u5b50\u6c49)|(\u4e95\u5188\u5c71)" +
            "|(\u5927\u522b\u5c71)|(\u964d\u843d\u4f1e)|(\u5c71\u6c34\u753b)|(\u81ea\u884c\u8f66)|(\u591c\u732b\u5b50)|(\u536b\u751f\u95f4)|(\u7ea2\u9886\u5dfe)|(\u71d5\u5c3e\u670d)|(\u957f\u751f\u679c)|(\u7a7f\u5c71\u7532)|(\u4eae\u95ea\u95ea)|(\u91d1\u707f\u707f)|(\u4e00\u4f1a\u513f)|(\u9759\u6084\u6084)|(\u9ec4\u82b1\u83dc)|(\u5929\u5b89\u95e8)|(\u957f\u767d\u5c71)|(\u6574\u7406)|(\u5fae\u5355)|(\u5185\u6db5)|(\u63a2\u671b)|(\u77bb\u4ef0)|(\u626b\u89c6)" +
            "|(\u5341\u5b57\u8def\u53e3)|(\u843d\u5730\u751f\u6839)|(\u4e00\u4e8b\u65e0\u6210)|(\u76ee\u4e2d\u65e0\u4eba)|(\u83ba\u6b4c\u71d5\u821e)|(\u53e4\u5f80\u4eca\u6765)|(\u5148\u4eba\u540e\u5df1)|(\u4e0d\u7531\u81ea\u4e3b)|(\u5f20\u4e09\u674e\u56db)|(\u4f17\u591a\u975e\u4e00)|(\u5e38\u6765\u5e38\u5f80)|(\u53e4\u4eca\u4e2d\u5916)|(\u5343\u4eba\u4e00\u9762)|(\u5929\u7f51\u6062\u6062)|(\u81ea\u7531\u81ea\u5728)|(\u5f20\u706f\u7ed3\u5f69)|(\u53d6\u957f\u8865\u77ed)|" +
            "(\u6bdb\u624b\u6bdb\u811a)|(\u660e\u660e\u767d\u767d)|(\u4e00\u8a00\u4e3a\u5b9a)|(\u5b89\u5c45\u4e50\u4e1a)|(\u4e50\u6781\u751f\u60b2)|(\u767e\u53d1\u767e\u4e2d)" +
            "|(\u7834\u91dc\u6c89\u821f)|(\u5929\u6daf\u6d77\u89d2)|(\u725b\u90ce\u7ec7\u5973)|(\u503e\u56fd\u503e\u57ce)|(\u798f\u661f\u9ad8\u7167)|(\u5984\u81ea\u83f2\u8584)|(\u6c38\u65e0\u6b62\u5883)|(\u5b66\u5bcc\u4e94\u8f66)|(\u996e\u98df\u7537\u5973)|(\u82f1\u96c4\u8c6a\u6770)|(\u56fd\u58eb\u65e0\u53cc)|(\u585e\u7fc1\u5931\u9a6c)|(\u4e07\u5bb6\u706f\u706b)|(\u77f3\u7834\u5929\u60ca)|" +
            "(\u7cbe\u5fe0\u62a5\u56fd)|(\u517b\u751f\u4e4b\u9053)|(\u8986\u96e8\u7ffb\u4e91)|(\u516d\u9053\u8f6e\u56de)|(\u9e70\u51fb\u957f\u7a7a)|(\u65e5\u65e5\u591c\u591c)|(\u539a\u5fb7\u8f7d\u7269)|(\u4ea1\u7f8a\u8865\u7262)|(\u4e07\u91cc\u957f\u57ce)|(\u9ec4\u91d1\u65f6\u4ee3)|(\u51fa\u751f\u5165\u6b7b)" +
            "|(\u4e00\u8def\u987a\u98ce)|(\u968f\u9047\u800c\u5b89)|(\u767e\u5c81)|(\u6b67\u4e49)|(\u5927\u5bb6)|(\u60ca\u8273)|(\u4f17\u9e1f\u9ad8\u98de\u5c3d)|(\u5b64\u4e91\u72ec\u53bb\u95f2)|(\u76f8\u770b\u4e24\u4e0d\u538c)|(\u53ea\u6709\u656c\u4ead\u5c71)|(\u98df\u51fa\u91ce\u7530\u7f8e)|(\u9152\u4e34\u8fdc\u6c34\u503e)|" +
            "(\u4e1c\u6d41\u82e5\u672a\u5c3d)|(\u5e94\u89c1\u522b\u79bb\u60c5)|(\u522b\u4e1c\u6797\u5bfa\u50e7)|(\u4e1c\u6797\u9001\u5ba2\u5904)|(\u6708\u51fa\u767d\u733f\u557c)|(\u7b11\u522b\u5e90\u5c71\u8fdc)|(\u4f55\u70e6\u8fc7\u864e\u6eaa)|(\u9890\u548c\u56ed)|(\u4e07\u5bff\u5c71)|(\u4e00\u9505\u7aef)|(\u5377\u94fa\u76d6)|(\u9f50\u5237\u5237)|(\u8461\u8404\u7070)|" +
            "(\u653e\u5927\u955c)|(\u5a01\u5c3c\u65af)|(\u519b\u4ee4\u72b6)|(\u6162\u541e\u541e)|(\u51e4\u5c3e\u7af9)|(\u5f13\u5f29\u624b)|(\u4e71\u54c4\u54c4)|(\u666e\u901a\u8bdd)|(\u663e\u5fae\u955c)|(\u51c9\u98d5\u98d5)|(\u63ea\u8fab\u5b50)|(\u4e0b\u8f88\u5b50)|(\u7d27\u7b8d\u5492)|(\u57fa\u672c\u4e0a)|(\u83ab\u4e0d\u662f)|(\u5c11\u767d\u5934)|(\u4e2d\u95f4\u4eba)|" +
            "(\u77a5)|(\u7785)|(\u671b)|(\u7784)|(\u77aa)|(\u76ef)|(\u4f46)|(\u548c)|" +
            "(\u997f)|(\u6735)|(\u6731)|(\u673e)|(\u673f)|(\u6739)|(\u6734)|(\u6740)|(\u6738)|(\u6733)|(\u673a)|(\u6743)|(\u673d)" +
            "|(\u6736)|(\u673c)|(\u6737)|(\u673b)|(\u6732)|(\u6742)|(\u6741)|(\u6748)|(\u6755)|(\u6760)|(\u6781)|(\u6750)|(\u6769)" +
            "|(\u6767)|(\u675e)|(\u675f)|(\u674c)|(\u6768)|(\u6759)|(\u6756)|(\u6758)|(\u6752)|(\u675b)|(\u6762)|(\u6763)|(\u6764)" +
            "|(\u6761)|(\u6757)|(\u6754)|(\u674a)|(\u6746)|(\u674e)|(\u674f)|(\u6747)|(\u675a)|(\u6745)|(\u6753)|(\u6751)|(\u675c)" +
            "|(\u6765)|(\u675d)|(\u674b)|(\u6766)|(\u674d)|(\u6749)|(\u6744)|(\u677f)|(\u676f)|(\u6772)|(\u679c)|(\u6770)|(\u6777)" +
            "|(\u67a8)|(\u677b)|(\u6775)|(\u6793)|(\u678b)|(\u6791)|(\u6797)|(\u679a)|(\u6787)|(\u6790)|(\u678a)|(\u67ab)|(\u676d)" +
            "|(\u67a7)|(\u676a)|(\u676e)|(\u6788)|(\u67a4)|(\u679e)|(\u6784)|(\u67dc)|(\u67a5)|(\u67aa)|(\u6798)|(\u67a2)|(\u6778)" +
            "|(\u6789)|(\u67a3)|(\u6795)|(\u677c)|(\u678f)|(\u67f9)|(\u6776)|(\u6799)|(\u67c9)|(\u6779)|(\u6785)|(\u677e)|(\u67ad)" +
            "|(\u679d)|(\u6774)|(\u677d)|(\u67a6)|(\u6786)|(\u67ac)|(\u676b)|(\u6782)|(\u6794)|(\u6792)|(\u678d)|(\u676c)|(\u679b)" +
            "|(\u67a0)|(\u6773)|(\u67a9)|(\u6771)|(\u678e)|(\u6796)|(\u6783)|(\u67a1)|(\u677a)|(\u679f)|(\u678c)|(\u6780)" +
            "|(\u53dc)|(\u53d3)|(\u53c0)|(\u54db)|(\u5602)|(\u5626)|(\u5181)|(\u56bb)|(\u570e)|(\u5700)|(\u571d)|(\u5901)|(\u594a)" +
            "|(\u5ab0)|(\u5b0e)|(\u5a7e)|(\u5a5c)|(\u5a0f)|(\u5b77)|(\u5bbb)|(\u5be3)|(\u5bf7)|(\u5c00)|(\u5c6b)|(\u5c54)|(\u6573)" +
            "|(\u5318)|(\u5dec)|(\u5e6d)|(\u5e5d)|(\u5e70)|(\u5e6f)|(\u5e71)|(\u5ec0)|(\u5ecc)|(\u5ecf)|(\u5ef0)|(\u5edb)|(\u5ee4)" +
            "|(\u5eee)|(\u5efc)|(\u5efd)|(\u5f42)|(\u5f3b)|(\u5f43)|(\u5f72)|(\u5fc1)|(\u5fba)|(\u5fab)|(\u61b4)|(\u61e4)|(\u6196)" +
            "|(\u724b)|(\u622b)|(\u64a7)|(\u64f9)|(\u6528)|(\u64d3)|(\u64d5)|(\u6449)|(\u64cc)|(\u6584)|(\u6579)|(\u6552)|(\u6533)" +
            "|(\u6596)|(\u65a3)|(\u65b8)|(\u65b2)|(\u66ef)|(\u66d3)|(\u6724)|(\u671e)|(\u6719)|(\u671a)|(\u6adc)|(\u6a64)|(\u694d)" +
            "|(\u6a16)|(\u6afd)|(\u6b57)|(\u6bca)|(\u7065)|(\u702a)|(\u71f9)|(\u988e)|(\u71e2)|(\u7233)|(\u725a)|(\u72a9)|(\u7241)" +
            "|(\u6f10)|(\u6f11)|(\u703a)|(\u6c0e)|(\u6af9)|(\u6a37)|(\u691d)|(\u6706)|(\u657b)|(\u5db3)|(\u5b90)|(\u741e)|(\u7fef)" +
            "|(\u74de)|(\u9741)|(\u7ad4)|(\u52f0)|(\u66cc)|(\u54ff)|(\u558c)|(\u569e)|(\u596b)|(\u5a69)|(\u5d57)|(\u5de0)|(\u537a)" +
            "|(\u5eba)|(\u61a5)|(\u659d)|(\u6651)|(\u6996)|(\u69ba)|(\u6d15)|(\u719c)|(\u7157)|(\u9c7b)" +
            "|[\\s\\S]*##(X[\\+\\-]?[A-Za-z0-9]+_[\\+\\-]?[A-Za-z0-9]+)##[\\s\\S]*" +
            "|[\\s\\S]*https?://[\\S^/]+/s/([A-Za-z0-9\\+\\-_]{8})[\\s\\S]*" +
            "|[\\s\\S]*https?://[\\S^/]+/f/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|[\\s\\S]*https?://[\\S^/]+/m/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|[\\s\\S]*https?://[v]\\.kuaishou\\.com/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|[\\s\\S]*https?://([a-z\\-]+)\\.staging\\.kuaishou\\.com/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|[\\s\\S]*https?://[a-z]\\.kuaishouapp\\.com/([A-Za-z0-9\\+\\-_]+)[\\s\\S]*" +
            "|[\\s\\S]*##(X?[\\+\\-]?[A-Za-z0-9\\-_]+_[\\+\\-]?[A-Za-z0-9]+)##[\\s\\S]*" +
            "|[\\s\\S]*[\ud83d\udc39|\ud83d\udc2d|\ud83d\udc3c|\ud83c\udf40|\u2618|\ud83c\udf31|\ud83d\udcab|\ud83d\udc30|\ud83d\udc07|\ud83e\udd5c|\ud83e\udd6a](.+[\ud83d\udc39|\ud83d\udc2d|\ud83d\udc3c|\ud83c\udf40|\u2618|\ud83c\udf31|\ud83d\udcab|\ud83d\udc30|\ud83d\udc07|\ud83e\udd5c|\ud83e\udd6a])[\\s\\S]*";

    //保存的context
    private Context mContext;
    //子业务id
    private String mSubBiz;

    //配置信息
    private volatile StartUpResponse.Config mConfig;

    //存储类
    private static final Gson GSON = new Gson();
    /**
     * Stays null until the task started by asyncInitPreference has run. updateConfig and
     * saveStartUpConfig both test for null and skip loading or persisting until it is set. The
     * field is volatile so that a reference assigned on the background thread is seen by the
     * threads that later call those methods.
     */
    private volatile SharedPreferences mRegexPreferences;

    /**
     * Both arguments are kept as given. subBiz is later sent with every startup request, and the
     * context is used only to open the preferences file.
     */
    public TokenConfig(@NonNull Context context, @NonNull String subBiz) {
        mContext = context;
        mSubBiz = subBiz;
        // A fresh config whose mReportKT is already a ReportKTInfo object, so callers of
        // getStartUpConfig get a non-null report holder before any network or disk data arrives.
        mConfig = new StartUpResponse.Config();
        mConfig.mReportKT = new ReportKTInfo();
        // Returns without waiting, so the preferences are not yet available right after
        // construction. Until they are, the early returns in updateConfig and the null check in
        // saveStartUpConfig take effect.
        asyncInitPreference();
    }

    /**
     * Opens the preferences on the Async executor instead of the caller's thread, because
     * getSharedPreferences may load the file from storage. The null check leaves a handle that is
     * already set in place.
     */
    private void asyncInitPreference() {
        Async.execute(() -> {
            if (mRegexPreferences == null) {
                mRegexPreferences = mContext.getSharedPreferences("token_config_pre", Context.MODE_PRIVATE);
            }
        });
    }

    /**
     * Loads the saved config from storage at most until the live config has a regex. It returns at
     * once when mShareTokenRegex is already non-empty, for example after a network save or an
     * earlier load, or when the preferences are not open yet. For example, the first call after
     * the preferences open, with saved JSON present, copies that JSON into mConfig, and later
     * calls then leave at the first check. When the saved data carries an empty regex, every call
     * reads and parses the JSON again.
     */
    private synchronized void updateConfig() {
        if (!TextUtils.isEmpty(mConfig.mShareTokenRegex) || mRegexPreferences == null) {
            return;
        }
        // The key matches the one saveStartUpConfig writes. The "" default stands for nothing
        // saved, and the check below turns it into an early return.
        String json = mRegexPreferences.getString("token_config_json", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        StartUpResponse.Config saveConfig = null;
        // A parse failure is printed, which leaves saveConfig null, and that null is still passed
        // to copyData on the next line.
        try {
            saveConfig = GSON.fromJson(json, StartUpResponse.Config.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StartUpResponse.Config.copyData(mConfig, saveConfig);
    }

    /**
     * Tries the lazy disk load on each call, then returns the live object itself. A caller holding
     * the returned reference therefore sees later copyData updates to it.
     */
    public StartUpResponse.Config getStartUpConfig() {
        updateConfig();
        return mConfig;
    }

    //获取当前使用的TokenRegex
    public synchronized String getTokenConfigRegex() {
        // getStartUpConfig runs first, so a saved regex on disk is picked up here the first time
        // the preferences are open. The call nests inside this method's lock, and updateConfig
        // takes the same monitor again, which Java allows for re-entrant locks.
        String tokenRegex = getStartUpConfig().mShareTokenRegex;
        // Whenever TextUtils.isEmpty reports the configured regex empty, for instance before any
        // fetch succeeds and before anything is loaded from disk, REGEX_PRESET is returned. That
        // preset is one alternation of many branches. Many of them surround the group they capture
        // with [\s\S]*, so a branch can span a whole string while the group holds only the token
        // part. The branches cover delimited code forms, URL path segments, digit runs and many
        // fixed character sequences.
        return TextUtils.isEmpty(tokenRegex) ? REGEX_PRESET : tokenRegex;
    }

    /**
     * Fire-and-forget: the Disposable returned by subscribe is dropped, and the lint warning about
     * that is suppressed, so the request cannot be cancelled from here. The callback-based
     * sendStartUpRequest is wrapped in an Observable so that both of its outcomes reach a single
     * subscriber. Work is subscribed on KwaiSchedulers.MAIN, and results are handled on
     * KwaiSchedulers.ASYNC.
     */
    @SuppressLint("CheckResult")
    public void requestTokenConfig() {
        Observable.create((ObservableOnSubscribe<StartUpResponse.Config>) emitter -> {
            AerothApiService.sendStartUpRequest(new Callback<StartUpResponse>() {
                @Override
                @SuppressLint("CheckResult")
                public void onSuccess(StartUpResponse response) {
                    // A null response or a null mConfig is turned into an error, so it follows the
                    // same path as a network failure and ends in a disk load instead of a save.
                    if (response != null && response.mConfig != null) {
                        emitter.onNext(response.mConfig);
                        emitter.onComplete();
                        // Returning after onComplete keeps this callback from also reaching
                        // onError below.
                        return;
                    }
                    emitter.onError(new Throwable("StartUpResponse response wrong"));
                }

                @Override
                public void onFailure(Throwable e) {
                    // Transport failures are passed through unchanged and end in the same error
                    // handler as a malformed response.
                    emitter.onError(e);
                }
            }, mSubBiz, "1.14.0.4");
        }).subscribeOn(KwaiSchedulers.MAIN)
                .observeOn(KwaiSchedulers.ASYNC)
                .subscribe(this::saveStartUpConfig, e -> {
                    // When no network config is available, the handler falls back to the saved
                    // JSON. Supplying an error consumer also keeps RxJava from raising
                    // OnErrorNotImplementedException. The error itself is neither logged nor
                    // rethrown here.
                    updateConfig();
                });
    }

    /**
     * Public and synchronized on the same monitor as updateConfig, so a disk load and a network
     * save cannot copy into mConfig at the same time. Persisting and copying happen only when
     * Config.equals reports the incoming config as different from the live one.
     */
    public synchronized void saveStartUpConfig(@NonNull StartUpResponse.Config config) {
        if (!mConfig.equals(config)) {
            String json = null;
            try {
                // A serialization failure is printed and leaves json null. The write below is then
                // skipped, but copyData still runs, so memory is updated without being persisted.
                json = GSON.toJson(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The write is also skipped while the preferences are still opening. In that case the
            // new config lives only in memory until a later save finds the handle set.
            if (mRegexPreferences != null && !TextUtils.isEmpty(json)) {
                // apply() queues the write without returning a result, so a failed write goes
                // unreported here. It uses the same key that updateConfig reads back.
                mRegexPreferences.edit().putString("token_config_json", json).apply();
            }

            // Passing mConfig to copyData instead of assigning a new object keeps the reference
            // handed out by getStartUpConfig the same one, and it makes mShareTokenRegex non-empty
            // whenever the fetched config has a regex. That non-empty regex is what stops
            // updateConfig from loading disk data over it later.
            StartUpResponse.Config.copyData(mConfig, config);
        }
        // Set on every call, including when the incoming config equals the current one. It
        // therefore records the time of the last successful save call, not the last actual change.
        mConfig.mSaveTimeStamp = System.currentTimeMillis();
    }

}
