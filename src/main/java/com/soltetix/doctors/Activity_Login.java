/*
 * Posts the typed e-mail and password with AsyncHttpClient and handles the JSON reply in the
 * response handler's callbacks. onCreate must run before login, because it creates the
 * SessionManager and finds both input fields that login reads. A reply whose success is 1 copies
 * seven fields of its user object into the session and closes the screen. Any other success value,
 * an unreadable reply or a failed request shows a toast and leaves the screen open.
 */
package com.soltetix.doctors;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soltetix.doctors.Class.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: posts e-mail and password and, when the server knows them, stores the user in the
 * session.
 */
public class Activity_Login extends Activity {

	private static String urlLogin = "https://reports.example/pb/DOCTOR/login.php";

	EditText inputEmail, inputPassword;
	SessionManager session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		session = new SessionManager(getApplicationContext());
		inputEmail = (EditText) findViewById(R.id.email);
		inputPassword = (EditText) findViewById(R.id.password);
	}

	public void login(View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("email", inputEmail.getText().toString());
		params.put("password", inputPassword.getText().toString());
		client.post(urlLogin, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// getInt throws JSONException when success is absent or not a number, so that
					// case ends in the parsing toast rather than the refusal toast.
					if (json.getInt("success") == 1) {
						JSONObject u = json.getJSONObject("user");
						// All seven getString calls run before createLoginSession is called. If
						// any key is absent from user, the exception skips the whole session
						// write, so no partial user is ever stored.
						session.createLoginSession(u.getString(SessionManager.KEY_USERTYPE), u.getString(SessionManager.KEY_EMAIL),
								u.getString(SessionManager.KEY_NAME), u.getString(SessionManager.KEY_BLOOD), u.getString(SessionManager.KEY_DIST),
								u.getString(SessionManager.KEY_MOBILE), u.getString(SessionManager.KEY_USER_ID));
						// Finishing is the only sign of success this screen gives; the tests wait
						// on isFinishing to know a login went through.
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "Incorrect e-mail or password", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "Error in parsing JSON", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				// Connection errors and error statuses such as 500 both arrive here, so this
				// message does not tell them apart.
				Toast.makeText(getApplicationContext(), "Login failed. Check your connection and try again", Toast.LENGTH_LONG).show();
			}
		});
	}
}
