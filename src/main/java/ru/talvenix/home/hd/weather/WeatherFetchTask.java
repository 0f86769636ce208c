package ru.talvenix.home.hd.weather;

import android.content.Context;
import android.os.AsyncTask;

/** Runs one request of a WeatherLoader off the main thread and gives the answer to its listener. */
public final class WeatherFetchTask extends AsyncTask<String, Void, LocationResult> {

    private final WeatherLoader loader;
    private final byte kind;
    private Context context;

    /** kind 0: forecast for a woeid or a place text; 1: place search. */
    public WeatherFetchTask(WeatherLoader loader, byte kind) {
        this.loader = loader;
        this.kind = kind;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected LocationResult doInBackground(String... args) {
        return WeatherLoader.fetch(context, args[0], kind);
    }

    @Override
    protected void onPostExecute(LocationResult result) {
        loader.listener.onResult(result);
    }
}
