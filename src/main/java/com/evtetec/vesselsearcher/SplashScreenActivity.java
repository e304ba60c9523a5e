/*
 * Shows the splash layout, sets up the shared image loader and its display options in static
 * fields for other screens, then after a fixed delay opens MainActivity and closes itself.
 * Separately, populateData swaps in fresh empty lists in DataManager and starts a worker thread
 * that runs getVesselsListWithDetails. That method calls the getVesselPositions SOAP operation,
 * parses each vessel entry and groups the vessels by company name into DataManager's
 * CompaniesList. The two helpers build the SOAP 1.1 envelope and the HTTP transport for that call.
 */
package com.evtetec.vesselsearcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SplashScreenActivity
 * 
 * Splash screen shown on launch; sets up the shared image loader and then opens MainActivity.
 * Can also fetch vessel data from the webservice and place it in DataManager.
 * 
 */
public class SplashScreenActivity extends Activity {
	
	/**
	 * Delay in milliseconds before MainActivity opens: 6000 ms is six seconds.
	 */
	private static int SPLASH_TIME_OUT = 6000;

	 /**
	  * Static so other activities can reuse the loader and options; both are null until this
	  * activity's onCreate has run.
	  */
	 public static ImageLoader imageLoader;
	 public static DisplayImageOptions options;
	 /**
	  * Shared listener that records each image URI the first time it loads.
	  */
	 public static ImageLoadingListener displayListener = new AnimateFirstDisplayListener();
	
    private static final String NAMESPACE = "http://ws.vesseltrack.example/ps/wsdl";
    private static final String MAIN_REQUEST_URL = "https://ws.vesseltrack.example/ps";
    /**
     * SOAPAction value built from the namespace plus the operation name.
     */
    private static final String SOAP_ACTION = NAMESPACE+"/getVesselPositions";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);


	    imageLoader = ImageLoader.getInstance();
	    // Gives the singleton a default configuration; this must happen before any display call
	    // uses the loader.
	    imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	    
	    
		// Images are cached on disk but not in memory, an empty URI shows the launcher icon, and
		// EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheOnDisc(true).considerExifParams(true)
		.build();
		
		// Handler allows us to post object of type runnable
		Handler handler = new Handler();
		// The runnable runs on this thread's looper after the timeout; finish() removes the splash
		// so Back does not return to it.
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				Intent i = new Intent(SplashScreenActivity.this,MainActivity.class);
				startActivity(i);
				finish();
				
			}
		}, SPLASH_TIME_OUT);
	}
	public void getVesselsListWithDetails(){
		
		String methodname = "getVesselPositions";
		SoapObject request = new SoapObject(NAMESPACE, methodname);
		// Credentials come from system properties, falling back to placeholder defaults.
		request.addProperty("User", System.getProperty("splash.service.user", "YOUR_USER"));
		request.addProperty("Password", System.getProperty("splash.service.password", "YOUR_PASSWORD"));

		SoapSerializationEnvelope envelope=getSoapSerializationEnvelope(request);

		HttpTransportSE ht = getHttpTransportSE();

		try
		{
			// Blocking network call, so it must run off the main thread, as populateData arranges.
			ht.call(SOAP_ACTION, envelope);
			SoapObject responseObject = (SoapObject)envelope.getResponse();
			
			int VesselsCount = responseObject.getPropertyCount();
			String VesselName="";
			
				// Indices 0 and 1 are skipped; each later property is a vessel: child 0 is its
				// name, child 1 its company, child 2 a details object. For example, 5 properties
				// yield vessels at 2, 3 and 4.
				for(int i=2;i<VesselsCount;i++){
					SoapObject vesselObject = (SoapObject) responseObject.getProperty(i);
					String companyName = vesselObject.getPropertyAsString(1);
					VesselName = vesselObject.getPropertyAsString(0);
					SoapObject vesselDetails = (SoapObject) vesselObject.getProperty(2);
					Vess newVessel = new Vess();
					// A non-numeric value throws NumberFormatException, which ends the whole loop
					// in the catch below; vessels already added stay in the list.
					newVessel.latitude = Double.parseDouble(vesselDetails.getProperty("Latitude").toString());
					newVessel.longitude  = Double.parseDouble(vesselDetails.getProperty("Longitude").toString());
					newVessel.IMO = vesselDetails.getProperty("IMO").toString();
					newVessel.VesselName = VesselName;
					newVessel.CompanyName = companyName;
					newVessel.Speed = Double.parseDouble(vesselDetails.getProperty("SOG").toString());
					
					int companyAlreadyPresentAtIndex = -1;
					

					// Case-insensitive scan, so "ACME" and "Acme" share one Comp that keeps the
					// first spelling seen.
					for(int c=0;c<DataManager.getSingletonInstance().CompaniesList.size();c++){
						if(companyName.equalsIgnoreCase(DataManager.getSingletonInstance().CompaniesList.get(c).companyName)){
							companyAlreadyPresentAtIndex = c;
						}
					}
					
					if(companyAlreadyPresentAtIndex == -1){//Company is not present in list, we make a new instance within complist
						
						Comp newCompany = new Comp();
						newCompany.companyName = companyName;
						newCompany.Vessels.add(newVessel);
						DataManager.getSingletonInstance().CompaniesList.add(newCompany);
					}else { //Company present at index companyAlreadyPresentAtIndex
						DataManager.getSingletonInstance().CompaniesList.get(companyAlreadyPresentAtIndex).Vessels.add(newVessel);
					}				
					
				}
			
		}catch(Exception e){
			// Any network, cast or parse failure is printed and swallowed, leaving the lists
			// partly filled.
			e.printStackTrace();
		}
	}
	private final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject request) 
    {
		// SOAP 1.1 envelope; implicitTypes leaves out type attributes and adornments are turned
		// off.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);
                
        return envelope;
    }
    
    private final HttpTransportSE getHttpTransportSE() 
    {
		// The endpoint can be overridden through a system property; the timeout is 60000 ms.
		HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY,System.getProperty("splash.service.url", MAIN_REQUEST_URL),60000);
        // debug keeps the raw request and response text on the transport.
        ht.debug = true;
        ht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        return ht;
    }
	
	/**
	 * Replaces the lists before fetching, so a repeat call does not add companies twice. It
	 * returns at once and the lists fill in later on the worker thread.
	 */
	private void populateData() {	
		DataManager.getSingletonInstance().CompaniesList = new ArrayList<Comp>();
		DataManager.getSingletonInstance().markerOptionsList = new ArrayList<>();
		DataManager.getSingletonInstance().markersList = new ArrayList<>();
		
		Thread outerWorkerThread = new Thread(new Runnable(){
		
			@Override
			public void run(){
							
								
				getVesselsListWithDetails();
					
			}		
		
		});
		outerWorkerThread.start();
		
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and wrapped as a synchronized list, so every listener instance shares one record.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is ignored; a URI already in the list is not added again.
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
