/*
 * Wraps the Flurry analytics agent in a lazily created singleton that the host activity sets up
 * with an API key. After init has stored the activity, each logging method checks that it was set
 * and forwards the event name and optional string parameters to FlurryAgent. release drops the
 * singleton, so the next getInstance builds a fresh one that needs init again.
 */
package com.torlerio.engine.plugins.flurry;

import com.torlerio.engine.AWMainActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Flurry {
    
    private static Flurry instance = null;
    private AWMainActivity activity;
    public static final String TAG = "Flurry";
    
    private Flurry(){
        super();
    }
    
    public static Flurry getInstance(){
        if(instance == null)
            instance = new Flurry();
        return instance;
    }
    
    public static void release() {
        instance = null;
    }
    
    public void init(AWMainActivity activity, String apiKey) {
        assert(activity != null);
        this.activity = activity;
        FlurryAgent.init(activity, apiKey);
    }

    public void setup(final String apiKey) {
        assert(activity != null);
    }
    
    public void logEvent(final String event){
        assert(activity != null);
        FlurryAgent.logEvent(event);
    }
    
    /**
     * Wraps a single parameter name and value in a one-entry map before logging.
     */
    public void logEvent(final String event, final String param, final String paramValue){
        assert(activity != null);
        
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(param, paramValue);
        
        FlurryAgent.logEvent(event, eventParams);
    }
    
    public void logEvent(final String event, Map<String, String> eventParams){
        assert(activity != null);
        FlurryAgent.logEvent(event, eventParams);
    }
    
    public void logTimedEventStart(final String event){
        assert(activity != null);
        // Passing true starts a timed event; logTimedEventStop ends it using the same event name.
        FlurryAgent.logEvent(event, true);
    }
    
    public void logTimedEventStop(final String event){
        assert(activity != null);
        FlurryAgent.endTimedEvent(event);
    }
}
