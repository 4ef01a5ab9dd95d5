/*
 * Converts between AppRequest and a JSON shape with id, message, data, created_time, a "to" object
 * and a "from" object. toJson writes one request; parse reads a stored array string; fromResponse
 * reads the "data" array of a response. Both readers share parseArray. Every method prints the
 * exception and returns null on failure.
 */
package com.velvivia.catchmyberry.facebook.requests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestJson {

    /**
     * Mirrors parseArray, so a stored request reads back the same. title goes to "to".name,
     * imageUrl to "from".id and type to "data". A JSONException returns null.
     */
    public static JSONObject toJson( AppRequest request ) {
        JSONObject result = null;
        try {
            JSONObject recipient;
            JSONObject sender;
            result = new JSONObject();
            result.put( "id", request.id );
            result.put( "message", request.message );
            result.put( "data", request.type );
            result.put( "created_time", request.dateString );
            recipient = new JSONObject();
            recipient.put( "id", request.recipientId );
            recipient.put( "name", request.title );
            result.put( "to", recipient );
            sender = new JSONObject();
            sender.put( "id", request.imageUrl );
            sender.put( "name", request.senderName );
            result.put( "from", sender );
        } catch( JSONException exception ) {
            exception.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Any exception, malformed text included, yields null rather than an empty list.
     */
    public static ArrayList<AppRequest> parse( String json ) {
        ArrayList<AppRequest> result = null;
        try {
            JSONArray data = new JSONArray( json );
            result = parseArray( data );
        } catch( Exception exception ) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Fails to null when the response object has no "data" array or any entry is malformed.
     */
    public static ArrayList<AppRequest> fromResponse( com.facebook.k response ) {
        ArrayList<AppRequest> result = null;
        try {
            JSONObject jsonObject = response.b();
            JSONArray data = jsonObject.getJSONArray( "data" );
            result = parseArray( data );
        } catch( Exception exception ) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * All or nothing: one entry missing a required key makes the whole result null.
     */
    private static ArrayList<AppRequest> parseArray( JSONArray data ) {
        ArrayList<AppRequest> result = null;
        try {
            result = new ArrayList<AppRequest>();
            JSONObject object;
            int length = data.length();
            for( int i = 0; i < length; i++ ) {
                object = data.getJSONObject( i );
                String id = object.getString( "id" );
                String message = object.getString( "message" );
                // optString gives an empty string when "data" is absent, and addIfNew then rejects
                // that request. The other keys are required.
                String type = object.optString( "data" );
                String date = object.getString( "created_time" );
                JSONObject toIdObject = object.getJSONObject( "to" );
                String toId = toIdObject.getString( "id" );
                String toTitle = toIdObject.getString( "name" );
                JSONObject fromIdObject = object.getJSONObject( "from" );
                String fromIdImage = fromIdObject.getString( "id" );
                String fromIdTitle = fromIdObject.getString( "name" );
                AppRequest request = new AppRequest( id,
                                                     message,
                                                     type,
                                                     date,
                                                     toId,
                                                     toTitle,
                                                     fromIdImage,
                                                     fromIdTitle );
                result.add( request );
            }
        } catch( Exception exception ) {
            exception.printStackTrace();
            result = null;
        }
        return result;
    }
}
