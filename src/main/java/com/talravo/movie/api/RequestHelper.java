/*
 * Static entry points that turn an API code and its parameters into an ApiTask run. Each call asks
 * one shared ApiEndpoints for the URL and parameter string, then passes them in the positional
 * order ApiTask.doInBackground expects. The code's URL group decides between GET and POST, and
 * file uploads take a separate path. The CODE constants double as Message.what values for results,
 * and the two negative WHAT values mark error messages.
 */
package com.talravo.movie.api;

import android.content.Context;
import android.os.Handler;

import com.talravo.movie.http.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    public static final String TAG = "Api";

    public static final boolean LOG_ENABLED = false;

    /**
     * Both WHAT values are negative, unlike every CODE value here, so a handler can tell errors
     * from results by what alone.
     */
    public static final int ERROR_TEXT_WHAT = -9999;

    public static final int ERROR_LOGIN_WHAT = -9998;

    /**
     * Each CODE equals its own number. ApiTask tests 119 and 127 directly for a longer timeout,
     * and postFile tests 159 and 164.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_118 = 118;
    public static final int CODE_119 = 119;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
    public static final int CODE_127 = 127;
    public static final int CODE_128 = 128;
    public static final int CODE_129 = 129;
    public static final int CODE_130 = 130;
    public static final int CODE_131 = 131;
    public static final int CODE_132 = 132;
    public static final int CODE_136 = 136;
    public static final int CODE_133 = 133;
    public static final int CODE_134 = 134;
    public static final int CODE_135 = 135;
    public static final int CODE_138 = 138;
    public static final int CODE_139 = 139;
    public static final int CODE_140 = 140;
    public static final int CODE_141 = 141;
    public static final int CODE_142 = 142;
    public static final int CODE_143 = 143;
    public static final int CODE_144 = 144;
    public static final int CODE_145 = 145;
    public static final int CODE_146 = 146;
    public static final int CODE_147 = 147;
    public static final int CODE_148 = 148;
    public static final int CODE_149 = 149;
    public static final int CODE_150 = 150;
    public static final int CODE_151 = 151;
    public static final int CODE_152 = 152;
    public static final int CODE_153 = 153;
    public static final int CODE_154 = 154;
    public static final int CODE_155 = 155;
    public static final int CODE_156 = 156;
    public static final int CODE_157 = 157;
    public static final int CODE_158 = 158;
    public static final int CODE_159 = 159;
    public static final int CODE_160 = 160;
    public static final int CODE_161 = 161;
    public static final int CODE_162 = 162;
    public static final int CODE_163 = 163;
    public static final int CODE_164 = 164;
    public static final int CODE_165 = 165;
    public static final int CODE_166 = 166;
    public static final int CODE_167 = 167;
    public static final int CODE_168 = 168;
    public static final int CODE_169 = 169;
    public static final int CODE_170 = 170;
    public static final int CODE_171 = 171;
    public static final int CODE_172 = 172;
    public static final int CODE_173 = 173;
    public static final int CODE_174 = 174;
    public static final int CODE_175 = 175;
    public static final int CODE_176 = 176;
    public static final int CODE_177 = 177;
    public static final int CODE_178 = 178;
    public static final int CODE_179 = 179;
    public static final int CODE_180 = 180;
    public static final int CODE_181 = 181;
    public static final int CODE_182 = 182;
    public static final int CODE_183 = 183;
    public static final int CODE_184 = 184;
    public static final int CODE_185 = 185;
    public static final int CODE_186 = 186;
    public static final int CODE_187 = 187;
    public static final int CODE_188 = 188;
    public static final int CODE_189 = 189;
    public static final int CODE_190 = 190;
    public static final int CODE_191 = 191;
    public static final int CODE_192 = 192;
    public static final int CODE_193 = 193;
    public static final int CODE_194 = 194;
    public static final int CODE_195 = 195;
    public static final int CODE_196 = 196;
    public static final int CODE_197 = 197;
    public static final int CODE_198 = 198;
    public static final int CODE_199 = 199;

    /**
     * Must match the literal that ApiTask compares against for its file upload branch.
     */
    public static final String POST_FILE_TYPE = "post_file";

    public static String SCRAMBLED_DATA = "|A=*A/fgxgoo||l\uff01q\uff01=\uff01*\uff01\u3002q{q\u3002pR\u3002*'F|~aO*x>,MJ*|~|jqp";

    /**
     * Key of the request signs. Starts as SCRAMBLED_DATA; MyApplication assembles the real key
     * from it at start.
     */
    public static String appKey = SCRAMBLED_DATA;

    /**
     * One shared instance builds every URL and parameter string for all three entry points.
     */
    private static ApiEndpoints endpoints = new ApiEndpoints();

    /**
     * Always takes ApiTask's GET_URL path with the full URL. cache only controls reading from the
     * file cache, since ApiTask stores the response either way.
     */
    public static void request(Context context, int type, Handler handler, boolean cache, Object... params) {
        String url = endpoints.buildFullUrl(type, params);
        new ApiTask().execute(HttpUtils.GET_URL, context, type, handler, cache, url);
    }

    public static void request(Context context, int type, Handler handler, Object... params) {
        String url = endpoints.buildFullUrl(type, params);
        String args = endpoints.buildParams(type, params);
        // Groups 1 to 3 are sent as GET; every other group value, including unknown ones, is sent
        // as POST.
        if (endpoints.getUrlGroup(type) == 1 || endpoints.getUrlGroup(type) == 2 || endpoints.getUrlGroup(type) == 3) {
            boolean cacheEnabled = false;
            boolean usingCacheWhenGet = false;
            // With 2 params, params[1] is cacheEnabled; with 3 params, params[1] and params[2] are
            // cacheEnabled and usingCacheWhenGet. Any other count leaves both false, and a
            // non-Boolean in those slots throws ClassCastException on the caller's thread.
            if (params.length == 2) {
                cacheEnabled = (Boolean)params[1];
            }
            else if (params.length == 3) {
                cacheEnabled = (Boolean)params[1];
                usingCacheWhenGet = (Boolean)params[2];
            }

            // Passes 8 args, so ApiTask always reads both flags.
            new ApiTask().execute(HttpUtils.GET, context, type, handler, url, args, cacheEnabled, usingCacheWhenGet);
        }
        else {
            // Passes 6 args, which ApiTask handles in its final, plain POST branch.
            new ApiTask().execute(HttpUtils.POST, context, type, handler, url, args);
        }
    }
    
    public static void postFile(Context context, int type, Handler handler, Object... params) {
        String url = endpoints.buildFullUrl(type, params);
        String args = endpoints.buildParams(type, params);

        // For codes 159 and 164, args is parsed as JSON and rebuilt as a form string with only the
        // listed fields, ending with sign. On a parse error the stack trace is printed and args is
        // sent unchanged.
        if (type == CODE_159) {
            try {
                JSONObject argsJsonObject = new JSONObject(args);
                String uid = argsJsonObject.optString("uid");
                String sign = argsJsonObject.optString("sign");
                // optString returns an empty string for a missing key, so an absent field is sent
                // as "type=" with no value.
                args = "uid=" + uid + "&type=" + argsJsonObject.optString("type") + "&sign=" + sign;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (type == CODE_164) {
            try {
                JSONObject argsJsonObject = new JSONObject(args);

                String uid = argsJsonObject.optString("uid");
                String sign = argsJsonObject.optString("sign");
                args = "uid=" + uid + "&nickname="+argsJsonObject.optString("nickname")+"&sex="+argsJsonObject.optString("sex")+"&usecity="+argsJsonObject.optString("usecity")+"&birthday="+argsJsonObject.optString("birthday")+"&hobby="+argsJsonObject.optString("hobby")+"&sign=" + sign;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The file map must be the last param: a non-Map there throws ClassCastException, and an
        // empty params array throws ArrayIndexOutOfBoundsException.
        Map fileMap = (Map)params[params.length-1];

        // Passes 7 args, with the file map in slot 6 where ApiTask's post_file branch reads it.
        new ApiTask().execute(POST_FILE_TYPE , context, type, handler, url, args, fileMap);
    }
}
