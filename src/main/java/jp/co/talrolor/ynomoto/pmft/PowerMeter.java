/*
 * For each widget id, builds views from the main layout and passes the page lines from WebClient
 * to TempcoDataParser. From the parsed values it wires a tap that opens the URI built by GChart,
 * and it shows the PowerUsageCalc percentage with a face chosen by threshold. If any step fails,
 * the views stay partly set and are still pushed to the widget.
 */
package jp.co.talrolor.ynomoto.pmft;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;

public class PowerMeter extends AppWidgetProvider {
	/** グラフに渡す最大値配列の要素数 */
	private static final int maximumSeriesLength = 20;
	/** PowerMeter */
	public PowerMeter() {
		super();
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final int N  = appWidgetIds.length;
		
		for (int i=0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main);

	        try {
		        String surl = "http://csv-feed.example/juyo-j.csv";
		        Log.v(PowerMeter.class.getName(), "WebClient("+surl+")");

		        WebClient webClient = new WebClient(surl);
		        TempcoDataParser tparser = new TempcoDataParser(webClient.getWebPage());

		        // A constant series of maximumSeriesLength copies of the day's maximum, passed to
		        // GChart alongside the two hourly arrays.
		        int[] maxYesterdayArr = new int[maximumSeriesLength];
		        Arrays.fill(maxYesterdayArr, tparser.getMaximumKw());
		        GChart gchart = new GChart(maxYesterdayArr, tparser.getTodayKw(), tparser.getYesterdayKw());
		        Uri uri = gchart.getChart(); 
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		        views.setOnClickPendingIntent(R.id.powerMeter, pendingIntent);
		        
		        int usage = PowerUsageCalc.calculate(tparser.getCurrentKw(), tparser.getMaximumKw());
		        Log.v(PowerMeter.class.getName(), "usage=" + usage);
		        views.setTextViewText(R.id.textView1, usage + "%");

		        // Example: 85 fails the first test and passes the second, so the middle face is
		        // shown; exactly 70 or 90 falls into the higher band.
		        if( usage >= 90 ){
		        	views.setTextViewText(R.id.textView2, "(´-ω-`)");
		        }else if( usage >= 70 ){
		        	views.setTextViewText(R.id.textView2, "(´・ω・`)");
		        }else{
		        	views.setTextViewText(R.id.textView2, "(`・ω・´)");
		        }
	        }catch (MalformedURLException  e) {
				e.printStackTrace();
			}catch (IOException e) {
				views.setTextViewText(R.id.textView1, "Err");
			}catch (IllegalArgumentException e) {
				views.setTextViewText(R.id.textView1, "Err");
			}catch (IndexOutOfBoundsException e) {
				views.setTextViewText(R.id.textView1, "Err");
			}
	        
	        appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
