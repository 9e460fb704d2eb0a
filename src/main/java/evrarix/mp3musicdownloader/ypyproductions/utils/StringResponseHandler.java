package evrarix.mp3musicdownloader.ypyproductions.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class StringResponseHandler extends BaseHttpResponseHandler<String> 
{
	@Override
	protected String handleResponseInternal(HttpResponse response) throws IOException 
	{
		InputStream objStream;
		BufferedReader reader;
		try
		{
			objStream = response.getEntity().getContent();
			try
			{
				// The body is decoded as UTF-8, and the 8-char buffer makes reads small.
				reader = new BufferedReader(new InputStreamReader(objStream, "UTF-8"), 8);
			}
			catch(Throwable ex)
			{
				if (null != objStream)
				{
					objStream.close(); 
				}
				// Closes the stream when the reader can't be built; the outer catch then turns any
				// failure into null.
				throw ex;
			}
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			return null;
		}
		try
		{
			StringBuilder strBuilder = new StringBuilder();
			String strLine = null;
			while ((strLine = reader.readLine()) != null)
			{
				// Every line, the last included, gets a trailing newline, so an empty body gives
				// "" and a one-line body gives "line\n".
				strBuilder.append(strLine + "\n");
			}

			String strResult = strBuilder.toString();
			if(null != reader)
			{
				reader.close(); 
			}
			if (null != objStream)
			{
				objStream.close(); 
			}
			return strResult;
		}
		catch(Throwable ex)
		{
			// a failed read yields no result, and the reader closes the stream under it
			try { reader.close(); } catch (IOException ignored) { }
		}
		return null;

	}
}
