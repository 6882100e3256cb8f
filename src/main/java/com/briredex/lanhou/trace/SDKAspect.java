/*
 * AspectJ aspect that writes HTTP traffic to the debug log: request URLs and parameters after
 * AsyncHttpClient calls, and status codes with response bodies after the success and failure
 * handlers of BaseAsyncRequest. The static initializer creates a single instance, which
 * getInstance returns. Each advice reads its arguments by position and logs only non-empty text.
 */
package com.briredex.lanhou.trace;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.apache.http.HttpEntity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 埋点用aspectj aop方式实现
 */
@Aspect
public class SDKAspect {

    /**
     * Keeps any Throwable raised while creating the instance, so it can be reported as the cause
     * if getInstance is called later.
     */
    private static Throwable initError;
    public static SDKAspect INSTANCE = null;

    private static final Logger logger = LoggerFactory.getLogger();


    static {
        try {
            createInstance();
        } catch (Throwable throwable) {
            initError = throwable;
        }
    }


    public static SDKAspect getInstance() {
        // A null INSTANCE means static creation failed, so this throws with initError attached
        // rather than returning null.
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.briredex.lanhou.aspect.SDKAspect", initError);
        }
        return INSTANCE;
    }

    /**
     * Reads the stream in the platform default charset and adds a newline after each line, so the
     * lines a and b come back as a, newline, b, newline. A null stream gives an empty string, an
     * IOException keeps the text read so far, and the stream is closed in every case.
     */
    public static String readStream(InputStream is) {
        if (null == is) {
            return "";
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String line = null;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = in.readLine()) != null) {
                builder.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    private static void createInstance() {
        INSTANCE = new SDKAspect();
    }


    /**
     *
     * 请求参数日志记录埋点
     */
    @After("call(* com.loopj.android.http.AsyncHttpClient+.*(java.lang.String, *, ..))")
    public void logRequestParams(JoinPoint joinPoint) {

        // The pointcut matches calls whose first argument is a String and that take at least two
        // arguments, so index 0 is logged as the URL and index 1 as the params.
        String method = String.valueOf(joinPoint.getArgs()[0]);
        String params = null;

        Object paramsObject = joinPoint.getArgs()[1];
        if (paramsObject instanceof RequestParams) {
            params = ((RequestParams) paramsObject).toString();
        } else if (paramsObject instanceof HttpEntity) {
            HttpEntity entity = (HttpEntity) paramsObject;
            // The entity content is read to text here, and an IOException is logged as no params.
            try {
                params = readStream(entity.getContent());
            } catch (IOException e) {
                e.printStackTrace();
                params = "";
            }
        } else {
            params = "";
        }

        // Nothing is logged for null or empty params, which includes argument types not recognised
        // above.
        if (!TextUtils.isEmpty(params)) {
            logger.debug(String.format("url = %s, params = %s", method,
                    params));
        }


    }

    /**
     * 返回值为JSON对象、JSON数组或字符串
     */
    @After("execution(public void com.briredex.lanhou.sdk.base.BaseAsyncRequest.onSuccess(int, android.util.SparseArray, *))")
    public void logJsonResult(JoinPoint joinPoint) {

        Object resultObject =   joinPoint.getArgs()[2];
        // The int status arrives boxed, so it is turned into text and parsed back.
        int statusCode = Integer.valueOf(String.valueOf(joinPoint.getArgs()[0]));
        String result = null;
        if(resultObject instanceof JSONObject){
            result = ((JSONObject)resultObject).toString();
        }else if(resultObject instanceof JSONArray){
            result = ((JSONArray) resultObject).toString();
        }else if(resultObject instanceof String){
            result = String.valueOf(resultObject);
        }else{
            result = "";
        }

        // A zero status or an empty body skips logging.
        if ((statusCode != 0) && !TextUtils.isEmpty(result)) {
            logger.debug(String.format("statusCode = %d, result = %s",
                    statusCode, result));
        }


    }

    /**
     * 返回值为JSON对象或JSON数组
     */
    @After("execution(public void com.briredex.lanhou.sdk.base.BaseAsyncRequest.onFailure(int, android.util.SparseArray, java.lang.Throwable, *))")
    public void logOtherResult(JoinPoint joinPoint) {

        // Unlike logJsonResult, a String body falls into the empty case, so string failure
        // responses are never logged.
        Object resultObject = joinPoint.getArgs()[3];
        int statusCode = Integer.valueOf(String.valueOf(joinPoint.getArgs()[0]));

        String result = null;
        if (resultObject instanceof JSONObject) {
            result = ((JSONObject) resultObject).toString();
        } else if (resultObject instanceof JSONArray) {
            result = ((JSONArray) resultObject).toString();
        } else {
            result = "";
        }

        if ((statusCode != 0) && !TextUtils.isEmpty(result)) {
            logger.debug(String.format("statusCode = %d, result = %s",
                    statusCode, result));
        }

    }

}
