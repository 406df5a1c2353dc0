/*
 * Static helpers for rendering: GL shader compilation, clipping triangles against reference
 * planes, parsing a four-number bounds string, and URL string utilities (prefix and suffix tests,
 * host and base path, first-placeholder replacement, binary search). The class declares no fields.
 * ImageDescription creates an instance only to pass into SinglePageImage.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLShader;

public class UrlTemplate extends ScriptObject
{
	
	/**
	 * Returns null if creation fails, and also if compilation fails. In that case the info log is
	 * written and the shader deleted first, so a non-null result has compiled.
	 */
	public static OpenGLShader compileShader(GL gl, int type, String source)
	{
		var shader = gl.glCreateShader(type);
		if (shader != null)
		{
			gl.glShaderSource(shader, source);
			gl.glCompileShader(shader);
			if (gl.glGetShaderCompiledStatus(shader) == 0)
			{
				Log.error("Shader", "Could not compile shader " + type + ":");
				Log.error("Shader", gl.glGetShaderInfoLog(shader));
				gl.glDeleteShader(shader);
				shader = null;
			}
		}
		return shader;
	}
	
	/**
	 * Clips numTriangles vertex triples from triangleVerts and returns how many triangles were
	 * written. Per the case labels, compare returning true means outside. Fully inside triangles
	 * are copied and fully outside ones dropped. One vertex outside yields two triangles and two
	 * outside yield one, with new vertices from intersect on the crossing edges. dstBuffer entries
	 * must already exist and need room for up to six per input triangle. a, b and c serve as
	 * scratch.
	 */
	public static int splitTriangles(Vertex a, Vertex b, Vertex c, ClipOperations refPlanes, Vertex[] triangleVerts, int numTriangles, Vertex[] dstBuffer)
	{
		var flags = 0;
		var first = 0;
		var last = 0;
		var numOut = 0;
		
		while (numTriangles > 0)
		{
			numTriangles--;
			
			a.set(triangleVerts[first++]);
			b.set(triangleVerts[first++]);
			c.set(triangleVerts[first++]);
			
			// Bit 2 is a, bit 1 is b and bit 0 is c. Example: only a outside gives 1 << 2 = 4,
			// while a and b outside gives 4 | 2 = 6.
			flags = ((refPlanes.compare(a) ? 1 : 0) << 2) | ((refPlanes.compare(b) ? 1 : 0) << 1) | (refPlanes.compare(c) ? 1 : 0);
			
			switch (flags)
			{
				case 0: // all in
					dstBuffer[last++].set(a);
					dstBuffer[last++].set(b);
					dstBuffer[last++].set(c);
					numOut++;
					break;
				
				case 7: // all out
				default:
					break;
				
				case 4: // a
					dstBuffer[last++].set(b);
					dstBuffer[last++].set(c);
					refPlanes.intersect(dstBuffer[last++], b, a);
					numOut++;
					refPlanes.intersect(dstBuffer[last++], b, a);
					dstBuffer[last++].set(c);
					refPlanes.intersect(dstBuffer[last++], c, a);
					numOut++;
					break;
				case 2: // b
					dstBuffer[last++].set(a);
					refPlanes.intersect(dstBuffer[last++], a, b);
					refPlanes.intersect(dstBuffer[last++], c, b);
					numOut++;
					dstBuffer[last++].set(a);
					refPlanes.intersect(dstBuffer[last++], c, b);
					dstBuffer[last++].set(c);
					numOut++;
					break;
				case 1: // c
					dstBuffer[last++].set(a);
					dstBuffer[last++].set(b);
					refPlanes.intersect(dstBuffer[last++], b, c);
					numOut++;
					dstBuffer[last++].set(a);
					refPlanes.intersect(dstBuffer[last++], b, c);
					refPlanes.intersect(dstBuffer[last++], a, c);
					numOut++;
					break;
				
				case 6: // a and b
					refPlanes.intersect(dstBuffer[last++], c, b);
					dstBuffer[last++].set(c);
					refPlanes.intersect(dstBuffer[last++], c, a);
					numOut++;
					break;
				case 5: // a and c
					refPlanes.intersect(dstBuffer[last++], b, a);
					dstBuffer[last++].set(b);
					refPlanes.intersect(dstBuffer[last++], b, c);
					numOut++;
					break;
				case 3: // b and c
					dstBuffer[last++].set(a);
					refPlanes.intersect(dstBuffer[last++], a, b);
					refPlanes.intersect(dstBuffer[last++], a, c);
					numOut++;
					break;
					
			}
		}
		return numOut;
	}
	
	/**
	 * Parses x1,y1,x2,y2 in any corner order into a Rectangle of origin and size. It returns null
	 * for null input, a part count other than 4, or any NaN. Example: 10,20,4,8 is swapped to min
	 * 4,8 and max 10,20, giving origin (4, 8) and size (6, 12).
	 */
	public static Rectangle parseBounds(String boundsString)
	{
		if (boundsString == null) return null;
		
		var parts = Strings.split(boundsString, ",");
		if (parts.length != 4)
		{
			Log.warn("CoordParser", "invalid coords: " + boundsString);
			return null;
		}
		
		var minX = NumberParser.parseDouble((String) parts.get(0));
		var minY = NumberParser.parseDouble((String) parts.get(1));
		var maxX = NumberParser.parseDouble((String) parts.get(2));
		var maxY = NumberParser.parseDouble((String) parts.get(3));
		
		if (Double.isNaN(minX) || Double.isNaN(minY) || Double.isNaN(maxX) || Double.isNaN(maxY))
		{
			Log.warn("CoordParser", "invalid coords: " + boundsString);
			return null;
		}
		
		if (minX > maxX)
		{
			var temp = minX;
			minX = maxX;
			maxX = temp;
		}
		
		if (minY > maxY)
		{
			var temp = minY;
			minY = maxY;
			maxY = temp;
		}
		
		return new Rectangle(new Vector2D(minX, minY), new Vector2D(maxX - minX, maxY - minY));
	}
	
	/**
	 * True only when prefix occurs at index 0. A null string gives false.
	 */
	public static boolean startsWith(String string, String prefix)
	{
		if (string == null) return false;
		return Strings.indexOf(string, prefix, null) == 0;
	}
	
	/**
	 * The length check stops a suffix longer than the string from matching. Example: for a.png and
	 * .png, the last .png must start at 5 - 4 = 1.
	 */
	public static boolean endsWith(String string, String suffix)
	{
		if (string == null) return false;
		return string.length() >= suffix.length() && Strings.lastIndexOf(string, suffix, null) == string.length() - suffix.length();
	}
	
	/**
	 * For http or https URLs, returns everything before the first slash found from index 8 on,
	 * which is past either scheme. If no slash follows the host, the whole URL is returned, and
	 * any other input gives null.
	 */
	public static String getHostUrl(String url)
	{
		if (url == null) return null;
		if (startsWith(url, "http://") || startsWith(url, "https://"))
		{
			var idx = Strings.indexOf(url, "/", 8);
			return idx == -1
				? url /* no slash part of the url? so just return all of it */
				: Strings.substring(url, 0, idx);
		}
		
		return null;
	}
	
	/**
	 * For http or https URLs, drops the scheme and host first. It then keeps up to and including
	 * the last slash and ensures a leading slash. Example: img/p/1.png gives /img/p/. A name with
	 * no slash, or a slash only at index 0 as in /a.png, gives /.
	 */
	public static String getBasePath(String path)
	{
		if (path == null) return null;
		if (startsWith(path, "http://") || startsWith(path, "https://"))
		{
			int idx = Strings.indexOf(path, "/", 8);
			path = idx == -1 ? "/" : Strings.substring(path, idx + 1, null);
		}
		
		int idx = Strings.lastIndexOf(path, "/", null);
		var val = idx > 0
			? Strings.substring(path, 0, idx + 1)
			: "/";
		
		return !startsWith(val, "/")
			? "/" + val
			: val;
	}
	
	/**
	 * Only the first occurrence is replaced, and a null replaceBy removes it. Example:
	 * [image_path]/a with [image_path] and m gives m/a. When replaceWhat is absent the input is
	 * returned as is.
	 */
	public static String replaceFirst(String replaceIn, String replaceWhat, String replaceBy)
	{
		if (replaceIn == null) return null;
		var idx = Strings.indexOf(replaceIn, replaceWhat, null);
		if (idx < 0) return replaceIn;
		
		if (replaceBy == null) replaceBy = "";
		
		return Strings.substring(replaceIn, 0, idx) + replaceBy + Strings.substring(replaceIn, idx + replaceWhat.length(), null);
	}
	
	/**
	 * Searches ca[0..high), which must be sorted by String.compareTo. Example: key c in a, b, d
	 * with high 3 moves low to 2, then high to 2, and returns ~2, which is -3.
	 */
	public static int binarySearch(String key, String[] ca, int high)
	{
		int low = 0;
		
		while (low < high)
		{
			int mid = (high + low) / 2;
			int t = key.compareTo(ca[mid]);
			
			// returns the index of key, or the bitwise complement of the insertion point if it is absent
			
			if (t < 0) high = mid;
			else if (t > 0) low = mid + 1;
			else return mid;
		}
		
		return ~low;
	}
	
}
