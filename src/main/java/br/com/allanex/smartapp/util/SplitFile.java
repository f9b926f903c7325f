/*
 * Cuts a file on disk into numbered part files of at most a given size, and joins a list of such
 * parts back into one file. execute reads the source in order, writes each chunk through the
 * private write helper and returns the part paths in order. merge takes photo records whose paths
 * point at parts, joins them in list order and writes the result in one go. write turns any I/O
 * error into a RuntimeException, which both public methods catch and report, so neither throws to
 * the caller.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;

import br.com.allanex.smartapp.entities.Fotos;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SplitFile {

    static String pathFoto               = "/sdcard/DCIM/.thumbnails/";

    // Divide o arquivo em partes de até partSize bytes e retorna os caminhos das partes gravadas
    public static ArrayList<String> execute(Context context, String path, String fotoName, int partSize) {

        File archivo = new File(path);
        // The length is read once and counted down as bytes are read, and the loop ends at zero.
        // An empty file gives an empty list; a missing one fails when the stream is opened and
        // also returns an empty list.
        int archivoSize = (int) archivo.length();
        InputStream inputStream = null;
        String partialFileName;
        byte[] bytes;
        int partCounter = 0;

        ArrayList<String> arquivo = new ArrayList<String>();

        try {

            inputStream = new BufferedInputStream(new FileInputStream(archivo));

            while(archivoSize > 0){

                // Part names are appended to the full input path, e.g. path "/x/f.jpg", fotoName
                // "a", counter 0 gives "/x/f.jpga_part_0.allanex".
                partialFileName = fotoName + "_part_" + partCounter + ".allanex";

                // Only the last chunk is smaller: with 2500 bytes and partSize 1000 the parts are
                // 1000, 1000 and 500, and partSize stays 500 from then on.
                if(archivoSize < partSize)
                    partSize = archivoSize;

                bytes = new byte[partSize];

                int readed = inputStream.read(bytes, 0 , partSize);

                if(readed > 0){
                    archivoSize -= readed;
                    // The counter moves only after a read that returned bytes, so names run
                    // _part_0, _part_1 and so on in read order.
                    partCounter++;
                }

                // If write fails, its RuntimeException skips the add and ends the loop, so the
                // returned list holds only the parts written before the failure.
                write(bytes, path + partialFileName);
                arquivo.add(path + partialFileName);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return arquivo;
    }

    // Junta as partes listadas em um único arquivo
    public static Boolean merge (Context context, ArrayList<Fotos> list, String fileName){

        File[] archivo = new File[list.size()];
        byte[] bytes = null;
        int partSize;

        InputStream inputStream;
        int totalSize = 0;


        for(int i = 0; i < list.size(); i++){
            archivo[i] = new File(list.get(i).getPathFoto());
            totalSize += archivo[i].length();
        }
        try {
            // One buffer holds the whole result, sized to the sum of the part lengths, and each
            // part is copied in at the running offset tamanho.
            bytes = new byte[totalSize];

            int tamanho = 0;
            for(int i = 0; i < list.size(); i++) {
                inputStream = new BufferedInputStream(new FileInputStream(archivo[i]));
                partSize = (int) archivo[i].length();
                inputStream.read(bytes, tamanho, partSize);
                tamanho += partSize;
                inputStream.close();
            }
            // Written only after every part was read.
            write(bytes, fileName);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static void write(byte[] bytes, String fileName){
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(fileName));
            out.write(bytes);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
