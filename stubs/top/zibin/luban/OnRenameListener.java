// Stand-in for the Luban library (top.zibin.luban): names the compressed copy of a file.
package top.zibin.luban;

public interface OnRenameListener {

    String rename(String filePath);
}
